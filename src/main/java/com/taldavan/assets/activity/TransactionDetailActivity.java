/*
 * Shows the user's transaction records as a paged list. onCreate requests the first page through
 * AssetsManager with a TradingDetailCallback and then builds the views. handleDetailResponse
 * appends each page to detailList, which the adapter shares, and advances currentIndex so that
 * loadNextPage asks for the following page. An empty first page hides the list and shows an empty
 * image instead.
 */
package com.taldavan.assets.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.TradingDetailAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.taldavan.view.pulltorefresh.PullableListView;
import com.pinting.open.pojo.model.asset.TradingDetail;
import com.pinting.open.pojo.response.asset.TradingDetailResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TransactionDetailActivity extends SuperActivity implements View.OnClickListener {

	private LayoutInflater layoutInflater;
	private LinearLayout headCancelLayout;
	private TextView titleView;
	private View headerView;
	PullToRefreshLayout pullToRefreshLayout;
	private PullableListView listView;
	private ImageView emptyImageView;
	ArrayList<TradingDetail> detailList = new ArrayList<TradingDetail>();
	
	TradingDetailAdapter detailAdapter;
	
	/**
	 * Built in the field initializer with this, before onCreate runs, and attached to the layout
	 * in initViews.
	 */
	private PullToRefreshLayout.RefreshListener refreshListener = new TradingDetailRefreshListener(this);
	private AssetsManager assetManager;
	private int totalPage = 0;
	/**
	 * Index of the last page received; -1 makes the first request ask for page 0.
	 */
	int currentIndex = -1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_ASSET", "TransactionDetailActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_detail);
		assetManager = AssetsManager.getInstance();
		// The first page is requested before initViews runs. handleDetailResponse uses listView,
		// headerView and detailAdapter, so it must not run until initViews has finished.
		loadFirstPage();
		initViews();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TransactionDetail");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TransactionDetail");
		MobclickAgent.onPause(this);
	}
	
	private void loadFirstPage() {
		loadNextPage(true, false);
	}
	
	
	@SuppressLint("InflateParams")
	private void initViews() {
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headCancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancelLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.common_head_title);
		titleView.setText(getResources().getString(R.string.transaction));
		
		
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.trading_pull_torefresh);
		pullToRefreshLayout.setRefreshListener(refreshListener);
		listView = (PullableListView) findViewById(R.id.trading_list);
		// The earnings list header is reused: its total amount row is hidden and its two column
		// titles are replaced with the purpose and result labels.
		headerView = layoutInflater.inflate(R.layout.headview_earning_list, null);
		headerView.findViewById(R.id.total_amount).setVisibility(View.GONE);
		((TextView)headerView.findViewById(R.id.headview_time)).setText(getResources().getString(R.string.transaction_purpose));
		((TextView)headerView.findViewById(R.id.headview_remark)).setText(getResources().getString(R.string.transaction_result));
		// Hidden until a non-empty first page arrives.
		headerView.setVisibility(View.GONE);
		listView.addHeaderView(headerView);
		detailAdapter = new TradingDetailAdapter(this, detailList);
		listView.setAdapter(detailAdapter);
		listView.setCanPullDown(false);
		listView.setCanPullUp(false);
	}
	
	
	/**
	 * Hides the whole pull-to-refresh area and shows the empty image; nothing is wired for clicks
	 * here.
	 */
	final void showEmptyView() {
		Logger.info("B_ASSET", "TransactionDetailActivity -> showEmpty");
		pullToRefreshLayout.setVisibility(View.GONE);
		emptyImageView = (ImageView) findViewById(R.id.trading_empty_iv);
		emptyImageView.setImageResource(R.drawable.touzi_null);
	}

	/**
	 * On a refresh it shows the empty view and returns when totalPage is 0 or the list is null or
	 * empty, and currentIndex then stays at -1. Later pages skip that check and are appended as
	 * they come.
	 */
	void handleDetailResponse(TradingDetailResponse response, boolean refresh) {
		if (refresh) {
			if (response.getTotalPage() == 0 || 
					response.getTradingDetailList() == null || 
					response.getTradingDetailList().size() == 0) {
				showEmptyView();
				return;
			} else {
				listView.setCanPullDown(true);
				headerView.setVisibility(View.VISIBLE);
			}
		}
		detailList.addAll(response.getTradingDetailList());
		detailAdapter.notifyDataSetChanged();
		totalPage = response.getTotalPage();
		currentIndex++;
		// Example: with totalPage 2 the first response sets currentIndex to 0 and pull-up stays
		// on, since 0 < 1. The second sets it to 1 and turns pull-up off.
		if (currentIndex >= totalPage -1) {
			Logger.info("B_ASSET", "TransactionDetailActivity -> getNextIndex lastIndex");
			listView.setCanPullUp(false);
		} else {
			listView.setCanPullUp(true);
		}	
	}
	void loadNextPage(boolean refresh, boolean isLoadMore) {
		Logger.info("B_ASSET", "TransactionDetailActivity -> getNextIndex totalIndex:"+totalPage +", will get index:"+(currentIndex+1));
		Integer userId = LoginManager.getCurrentUser().getUserId();
		// The page asked for is always currentIndex + 1, so it only advances after a response has
		// been handled. refresh and isLoadMore are passed to the callback unchanged.
		assetManager.getTradingDetail(userId, currentIndex+1, new TradingDetailCallback(this, refresh, isLoadMore));
	}
	
	
	
	
	
	/**
	 * Only the back arrow is handled; it finishes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_cancle:
			Logger.info("B_ASSET", "TransactionDetailActivity -> click goback");
			finish();
			break;
		default:
			break;
		}
	}

	
	
	@Override
	protected void onDestroy() {
		Logger.info("B_ASSET", "TransactionDetailActivity -> onDestroy");
		super.onDestroy();
	}
	
	
}
