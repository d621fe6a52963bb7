/*
 * Shows the user's reward balance and a paged list of reward entries, and lets the user move a
 * positive balance elsewhere through a confirm dialog. The opening amount comes from the AMOUNT
 * extra and decides whether the list header and the transfer button are live. Pages are fetched
 * one at a time through AssetsManager with a RewardCallback. handleBonusResponse appends each page
 * to bonusList, which the adapter shares, and moves currentIndex forward so the next request asks
 * for the following page. showLoadingDialog both shows a blocking loading dialog and starts the
 * transfer request with a BonusTransferCallback, and dismissLoadingDialog closes that dialog.
 */
package com.taldavan.assets.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.BonussAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.CustomDialog;
import com.taldavan.view.MFragmentDialog;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.asset.Bonuss;
import com.pinting.open.pojo.response.asset.MyBonusResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RewardActivity extends SuperActivity implements View.OnClickListener {


	private LayoutInflater layoutInflater;
	private LinearLayout headCancelLayout;
	private TextView titleView;
	private Button inviteButton;
	private View headerView;
	private TextView amountView;
	PullToRefreshLayout pullToRefreshLayout;
	private PullableListView listView;
	private TextView specialTipView;
	private TextView transferButton;
	private ImageView emptyImageView;
	
	
	/**
	 * Backing list handed to the adapter and appended to in place, so each change must be followed
	 * by notifyDataSetChanged before the list view shows it.
	 */
	ArrayList<Bonuss> bonusList = new ArrayList<Bonuss>();
	BonussAdapter bonusAdapter;
	
	
	private PullToRefreshLayout.RefreshListener refreshListener = new RewardRefreshListener(this);
	private AssetsManager assetManager;
	/**
	 * Balance from the AMOUNT extra; it stays 0 when the extra is absent, which hides the header
	 * and leaves the transfer button gray and without a click listener.
	 */
	private double amount = 0;
	private int totalPage = 0;
	/**
	 * Index of the last page received; -1 means none yet, so the first request asks for page 0.
	 */
	int currentIndex = -1;
	
	/**
	 * Order matters: initIntentData sets amount before initViews uses it to format the header and
	 * choose the button state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_ASSET", "RewardActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward);
		assetManager = AssetsManager.getInstance();
		initIntentData();
		initViews();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyReward");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyReward");
		MobclickAgent.onPause(this);
	}
	private void initIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("AMOUNT")) {
			amount = bundle.getDouble("AMOUNT");
		}
		// The first page is requested as a refresh, so an empty result switches to the empty view
		// instead of appending.
		loadNextPage(true, false);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headCancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancelLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.common_head_title);
		titleView.setText(getResources().getString(R.string.my_award));
		
		
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.bonuss_pull_torefresh);
		pullToRefreshLayout.setRefreshListener(refreshListener);
		listView = (PullableListView) findViewById(R.id.bonuss_list);
		
		
		// Inflated with no parent; addHeaderView below attaches it to the list.
		headerView = layoutInflater.inflate(R.layout.headview_bonus_list, null);
		amountView = (TextView) headerView.findViewById(R.id.headview_bonus);
		amountView.setText(CommonUtils.formatMoney(amount));
		transferButton = (TextView) headerView.findViewById(R.id.btn_zhuanchu_yue);
		// A non-positive balance leaves the button gray and gives it no listener, so its clicks
		// never reach onClick.
		if (amount <= 0) {
			transferButton.setBackgroundResource(R.drawable.round_rect_gray);
		} else {
			transferButton.setOnClickListener(this);
		}
		specialTipView = (TextView) headerView.findViewById(R.id.bonus_zhuanchu_failed);
		listView.addHeaderView(headerView);
		
		if (amount <= 0) {
			headerView.setVisibility(View.GONE);
		}
		
		bonusAdapter = new BonussAdapter(this, bonusList);
		listView.setAdapter(bonusAdapter);
		// Both pull directions start disabled; handleBonusResponse turns them on once a non-empty
		// first page arrives.
		listView.setCanPullDown(false);
		listView.setCanPullUp(false);
	}
	
	
	/**
	 * Hides the whole pull-to-refresh area and only here wires the invite button, so that button
	 * is clickable only on the empty screen.
	 */
	final void showEmptyView() {
		pullToRefreshLayout.setVisibility(View.GONE);
		emptyImageView = (ImageView) findViewById(R.id.bonus_empty_iv);
		emptyImageView.setImageResource(R.drawable.award_null);
		inviteButton = (Button) findViewById(R.id.bonus_yaoqing);
		inviteButton.setOnClickListener(this);
	}

	/**
	 * On a refresh with totalPage 0 it shows the empty view and returns before touching the list
	 * or currentIndex. Otherwise it enables pull-down and shows the header, even when the balance
	 * is 0. Non-refresh responses skip that check and always append.
	 */
	void handleBonusResponse(MyBonusResponse response, boolean refresh) {
		if (refresh) {
			if (response.getTotalPage() == 0) {
				Logger.info("B_ASSET", "RewordActivity -> queryBonusList totalPage is 0");
				showEmptyView();
				return;
			} else {
				listView.setCanPullDown(true);
				if (headerView.getVisibility() != View.VISIBLE) {
					headerView.setVisibility(View.VISIBLE);
				}
			}
		}		
		bonusList.addAll(response.getBonuss());
		bonusAdapter.notifyDataSetChanged();
		// A special amount replaces the transfer button with a tip showing that amount. Without it
		// the button is shown again, though it stays gray and inert if the balance was
		// non-positive.
		if (response.getHaveSpecial()) {
			Logger.info("B_ASSET", "RewordActivity -> queryBonusList HaveSpecial");
			specialTipView.setVisibility(View.VISIBLE);
			String tip = String.format(getResources().getString(R.string.you_have_zhuanchu_failed), CommonUtils.formatMoney(response.getSpecialBonusAmount()));
			specialTipView.setText(tip);
			transferButton.setVisibility(View.GONE);
		} else {
			specialTipView.setVisibility(View.GONE);
			transferButton.setVisibility(View.VISIBLE);
		}	
		
		totalPage = response.getTotalPage();
		// Example: with totalPage 3 the responses set currentIndex to 0, 1 and 2. Pull-up stays on
		// after 0 and 1 and turns off at 2, because 2 >= 3 - 1. With totalPage 1 it turns off
		// after the first page.
		currentIndex++;
		if (currentIndex >= totalPage -1) {
			Logger.info("B_ASSET", "RewordActivity -> queryBonusList last index");
			listView.setCanPullUp(false);
		} else {
			listView.setCanPullUp(true);
		}
	}
	/**
	 * Requests the page after currentIndex; refresh and isLoadMore are handed to the callback
	 * unchanged.
	 */
	void loadNextPage(boolean refresh, boolean isLoadMore) {
		Logger.info("B_ASSET", "RewordActivity -> getNextIndex totalIndex:"+totalPage +", will get index:"+(currentIndex+1));
		Integer userId = LoginManager.getCurrentUser().getUserId();
		// The page asked for is always currentIndex + 1, so two calls made before a response is
		// handled request the same page.
		assetManager.getMyBonus(userId, currentIndex+1, new RewardCallback(this, refresh, isLoadMore));
	}
	private MFragmentDialog loadingDialog;
	
	/**
	 * Besides showing the dialog, this starts the transfer request with a BonusTransferCallback.
	 * The dialog is created once, made non-cancelable so the back key cannot close it, and reused
	 * on later calls.
	 */
	final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MFragmentDialog();
			loadingDialog.setCancelable(false);
			loadingDialog.setShowLoading(true);
		}
		loadingDialog.show(getFragmentManager(), "");
		Integer userId = LoginManager.getCurrentUser().getUserId();
		assetManager.getMyBonusToJsh(userId, new BonusTransferCallback(this));
	}
	
	/**
	 * Requires showLoadingDialog to have run first, since loadingDialog is only created there. On
	 * API 12 and later dismissAllowingStateLoss is used, so dismissing after the activity state
	 * has been saved does not throw.
	 */
	@SuppressLint("NewApi")
	final void dismissLoadingDialog() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			loadingDialog.dismissAllowingStateLoss();
		} else {
			loadingDialog.dismiss();
		}
	}
	
	
	CustomDialog transferDialog;
	/**
	 * Built once and reused. Since it is not cancelable, only its two buttons close it, and
	 * BonusTransferDialogListener handles them.
	 */
	private void showTransferDialog() {
		if (transferDialog == null) {
			transferDialog = new CustomDialog(this);
			transferDialog.setTitleAndMessage("", getResources().getString(R.string.whether_to_balance))
			.setCancelable(false)
			.setLeftButton(getResources().getString(R.string.cancel))
			.setRightButtonWithColor(getResources().getString(R.string.confirm_zhuanchu), getResources().getColor(R.color.main_color))
			.setButtonClickListener(new BonusTransferDialogListener(this));

			transferDialog.setMessageGravity(Gravity.CENTER);
		}
		transferDialog.show();
	}

	/**
	 * The back arrow finishes the activity, the invite button calls LoginManager.jumpToShare, and
	 * the transfer button opens the confirm dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bonus_yaoqing:
			Logger.info("B_ASSET", "RewardActivity -> click yaoqinghaoyou");
			LoginManager.getInstance().jumpToShare(this);
			break;
		case R.id.common_head_cancle:
			Logger.info("B_ASSET", "RewardActivity -> click goback");
			finish();
			break;
		case R.id.btn_zhuanchu_yue:
			Logger.info("B_ASSET", "RewardActivity -> click zhuanchu");
			showTransferDialog();
			break;
		default:
			break;
		}
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		Logger.info("B_ASSET", "RewardActivity -> onDestroy");
		super.onDestroy();
	}

	
}
