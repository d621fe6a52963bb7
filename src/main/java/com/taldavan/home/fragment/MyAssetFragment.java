/*
 * Drives the asset overview tab. It builds the views and paints any AssetsInfo already held by
 * AssetsManager, then asks AssetsManager for fresh data. MyAssetCallback writes the reply into
 * assetsInfo and calls refreshPage. The tap handlers open detail screens and pass amounts taken
 * from the current assetsInfo. It also receives EventBus events for scroll-to-top and the unread
 * badge, so it registers in onCreate and unregisters in onDestroy.
 */
package com.taldavan.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.assets.AssetsManager;
import com.taldavan.assets.activity.AccountBalanceActivity;
import com.taldavan.assets.activity.BankcardActivity;
import com.taldavan.assets.activity.EarningActivity;
import com.taldavan.assets.activity.MsgCenterActivity;
import com.taldavan.assets.activity.MyInvestmentActivity;
import com.taldavan.assets.activity.RedEnvelopeActivity;
import com.taldavan.assets.activity.RewardActivity;
import com.taldavan.assets.activity.TotalAssetsActivity;
import com.taldavan.assets.activity.TransactionDetailActivity;
import com.taldavan.assets.activity.securitycenter.SecurityCenterActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.model.AssetsInfo;
import com.taldavan.model.UserInfo;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.UnreadBadgeView;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 我的资产: the asset overview tab. It shows cached asset data at once, then reloads it from the
 * server on every resume and on every pull-to-refresh.
 */
public class MyAssetFragment extends Fragment implements OnClickListener {

	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Package-visible so MyAssetCallback can replace it. It is null until initData finds a cached
	 * value or the first reply succeeds, and every tap is ignored while it is null.
	 */
	AssetsInfo assetsInfo;

	private View rootView;

	private LinearLayout headCancelView;
	private TextView titleView;
	private LinearLayout confirmView;
	private ImageView msgButton;
	private UnreadBadgeView unreadBadge;
	/**
	 * Read from CoinPrefs on each refresh; the badge only cares whether it is above zero.
	 */
	private int unreadCount;

	/**
	 * Package-visible so MyAssetCallback can end the pull-to-refresh with SUCCEED or FAIL.
	 */
	PullToRefreshLayout refreshLayout;
	private ScrollView scrollView;

	private RelativeLayout assetsBox;
	private TextView totalAssetsNum;
	private TextView accuEarningsNum;
	private TextView activityAwardNum;
	private LinearLayout accountBalanceBox;
	private TextView accountBalanceNum;
	private TextView phoneNumView;

	private LinearLayout daysEarningsBox;
	private TextView daysEarningsNum;

	private LinearLayout redEnvelopeBox;
	private TextView redEnvelopeNum;

	private LinearLayout jiangliBox;
	private TextView jiangliNum;

	private LinearLayout touziBox;
	private TextView touziNum;
	
	private LinearLayout jiaoyiBox;
	private TextView transactionNum;

	private LinearLayout bankCardsBox;
	private TextView bankCardsNum;

	private LinearLayout securityCenterBox;
	
	private AssetsManager assetManager;
	private UserInfo userSession;

	public MyAssetFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("B_ASSET", "MyAssetFragment -> onCreate");
		
		// Registration happens before any view exists, so the subscribers below must check their
		// views for null.
		EventBus.getDefault().register(this);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info("B_ASSET", "MyAssetFragment -> onCreateView");
		
		// Both inflater and activity must be set before initViews, which inflates the layout and
		// uses the activity for dp conversion and for the badge view.
		this.inflater = inflater;
		activity = getActivity();

		initViews();
		// This runs after initViews because a cached value leads to refreshPage, which writes into
		// the views just found.
		initData();

		return rootView;
	}

	@Override
	public void onResume() {
		Logger.info("B_ASSET", "MyAssetFragment -> onResume");
		
		// Every resume requests fresh data, including the first one right after onCreateView, so
		// values shown from the cache are replaced once the reply succeeds.
		refreshData();
		super.onResume();
		MobclickAgent.onPageStart("My");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("My");
	}

	private void initData() {
		// refreshData uses the assetManager set here, which works because onCreateView runs before
		// onResume.
		assetManager = AssetsManager.getInstance();
		userSession = LoginManager.getCurrentUser();
		// This is the AssetsInfo held by AssetsManager; when it is null the views stay empty until
		// a server reply arrives.
		assetsInfo = AssetsManager.getCurrentUser();

		if (assetsInfo != null) {
			Logger.info("B_ASSET", "MyAssetFragment -> initData use cache");
			refreshPage();
		}
	}

	// get data from server
	final void refreshData() {
		// A stored count of 5 still sets the badge to 1, so the badge shows that unread messages
		// exist, not how many.
		unreadCount = CoinPrefs.getInt("unread_msg_count", 0);
		if (unreadCount > 0) {
			unreadBadge.setNumber(1);
		} else {
			unreadBadge.setNumber(0);
		}

		// The user is read again on each refresh, and a logged-in user must exist because its id
		// is used directly below.
		userSession = LoginManager.getCurrentUser();

		// The reply arrives in MyAssetCallback, which either updates assetsInfo and calls
		// refreshPage or marks the refresh as failed.
		assetManager.getMyAsset(userSession.getUserId(), new MyAssetCallback(this));
	}

	/**
	 * Writes every field of assetsInfo into the views. Callers must make sure assetsInfo is
	 * non-null and that initViews has run.
	 */
	final void refreshPage() {
		Logger.info("B_ASSET", "MyAssetFragment -> refreshPage assetsInfo:" + assetsInfo.toString());
		
		phoneNumView.setText(CommonUtils.maskNumber(assetsInfo.getMobile()));
		totalAssetsNum.setText(CommonUtils.formatMoney(assetsInfo.getAssetAmount()));
		accuEarningsNum.setText(CommonUtils.formatMoney(assetsInfo
				.getTotalInvestEarnings()));
		activityAwardNum.setText(CommonUtils.formatMoney(assetsInfo
				.getTotalBonus()));
		accountBalanceNum.setText(CommonUtils.formatMoney(assetsInfo
				.getAvailableBalance()));
		daysEarningsNum.setText(CommonUtils.formatMoney(assetsInfo
				.getDayInvestEarnings()) + "元");
		redEnvelopeNum.setText(assetsInfo.getRedeemNum() + "个");
		jiangliNum.setText(CommonUtils.formatMoney(assetsInfo
				.getJljCanWithdraw()) + "元");
		// Products close to expiry take priority: with less7Days at 2 the line reads 您有2个产品即将到期.
		// Only when it is 0 does the line fall back to the purchase count, for example 当前购买了3个产品.
		if (assetsInfo.getLess7Days() > 0) {
			int amount = assetsInfo.getLess7Days();
			String str = "您有" + amount + "个产品即将到期";
			highlightCount(touziNum, str, amount);
		} else {
			int amount = assetsInfo.getInvestNum();
			String str = "当前购买了" + amount + "个产品";
			highlightCount(touziNum, str, amount);
		}

		// The pending-transaction line is hidden when the count is zero and shown again once it is
		// positive, because the same view is reused on every refresh.
		if (assetsInfo.getProcessingNum() > 0) {
			transactionNum.setVisibility(View.VISIBLE);
			int amount = assetsInfo.getProcessingNum();
			String str = "您当前有" + amount + "笔交易正在处理中";
			highlightCount(transactionNum, str, amount);
		} else {
			transactionNum.setVisibility(View.GONE);
		}
		bankCardsNum.setText(assetsInfo.getBankCardCount() + "张");

	}

	/**
	 * Colors the digits of amount inside str with AmountClickableSpan. For 当前购买了3个产品 and amount 3,
	 * indexOf finds 5 and the span covers 5 to 6. The first match is used, so the text before the
	 * number must not contain the same digits; the prefixes used in refreshPage contain no digits.
	 */
	private void highlightCount(TextView textView, String str, int amount) {
		SpannableString ss = new SpannableString(str);
		AmountClickableSpan clickableSpan = new AmountClickableSpan(this);
		int start = str.indexOf(amount + "");
		ss.setSpan(clickableSpan, start, start + (amount + "").length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		// Inflating with no parent means layout attributes on the root element are not applied
		// here, hence the lint suppression.
		rootView = inflater.inflate(R.layout.fragment_my_asset, null);

		headCancelView = (LinearLayout) rootView
				.findViewById(R.id.common_head_cancle);
		// The shared header is reused: its back area is hidden, and its confirm area becomes the
		// message-center button handled in onClick.
		headCancelView.setVisibility(View.GONE);
		
		titleView = (TextView) rootView.findViewById(R.id.common_head_title);
		titleView.setText("我的资产");
		msgButton = (ImageView) rootView.findViewById(R.id.common_head_img_btn);
		// The cast assumes the button sits in a LinearLayout; the icon is then forced to 25 dp
		// square.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msgButton
				.getLayoutParams();
		params.width = CommonUtils.dpToPx(activity, 25.0F);
		params.height = CommonUtils.dpToPx(activity, 25.0F);
		msgButton.setLayoutParams(params);
		msgButton.setImageResource(R.drawable.msg_center);
		confirmView = (LinearLayout) rootView
				.findViewById(R.id.common_head_confirm);
		confirmView.setVisibility(View.VISIBLE);
		confirmView.setOnClickListener(this);
		// The badge is attached to the message icon here, so refreshData and showUnreadMsgBadge
		// can only set its number after initViews.
		unreadBadge = new UnreadBadgeView(activity);
		unreadBadge.attachTo(msgButton);
		unreadBadge.setWidth(17);

		refreshLayout = (PullToRefreshLayout) rootView
				.findViewById(R.id.my_pull_torefresh);
		refreshLayout.setRefreshListener(refreshListener);
		scrollView = (ScrollView) rootView.findViewById(R.id.my_scroll);

		phoneNumView = (TextView) rootView.findViewById(R.id.phone_num);
		assetsBox = (RelativeLayout) rootView.findViewById(R.id.assets_box);
		assetsBox.setOnClickListener(this);
		totalAssetsNum = (TextView) rootView.findViewById(R.id.total_assets_num);
		accuEarningsNum = (TextView) rootView
				.findViewById(R.id.accu_earnings_num);
		activityAwardNum = (TextView) rootView
				.findViewById(R.id.activity_award_num);
		accountBalanceBox = (LinearLayout) rootView
				.findViewById(R.id.account_balance);
		accountBalanceBox.setOnClickListener(this);
		accountBalanceNum = (TextView) rootView
				.findViewById(R.id.account_balance_num);
		daysEarningsBox = (LinearLayout) rootView
				.findViewById(R.id.the_days_earnings);
		daysEarningsBox.setOnClickListener(this);
		daysEarningsNum = (TextView) rootView
				.findViewById(R.id.days_earnings_num);
		redEnvelopeBox = (LinearLayout) rootView
				.findViewById(R.id.my_red_envelope);
		redEnvelopeBox.setOnClickListener(this);
		redEnvelopeNum = (TextView) rootView.findViewById(R.id.red_envelope_num);
		
		jiangliBox = (LinearLayout) rootView.findViewById(R.id.my_jiangli);
		jiangliBox.setOnClickListener(this);
		jiangliNum = (TextView) rootView.findViewById(R.id.my_jiangli_num);
		
		touziBox = (LinearLayout) rootView.findViewById(R.id.my_touzi);
		touziBox.setOnClickListener(this);
		touziNum = (TextView) rootView.findViewById(R.id.touzi_num);
		
		jiaoyiBox = (LinearLayout) rootView.findViewById(R.id.jiaoyi);
		jiaoyiBox.setOnClickListener(this);
		transactionNum = (TextView) rootView.findViewById(R.id.zhengzaijiaoyi_num);
		bankCardsBox = (LinearLayout) rootView.findViewById(R.id.bank_cards);
		bankCardsBox.setOnClickListener(this);
		bankCardsNum = (TextView) rootView.findViewById(R.id.bank_cards_num);
		securityCenterBox = (LinearLayout) rootView
				.findViewById(R.id.security_center);
		securityCenterBox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every tap does nothing until assetsInfo has been loaded. This includes message center,
		// transactions, bank cards and security center, which read no asset values.
		if (assetsInfo == null) {
			Logger.error("B_ASSET", "MyAssetFragment -> click assetsInfo is null");
			return;
		}

		switch (v.getId()) {
		case R.id.common_head_confirm:// 消息中心
			Logger.info("B_ASSET", "MyAssetFragment -> click msg center"); 
			            
			Intent msgCenterIntent = new Intent(activity, MsgCenterActivity.class);
			startActivity(msgCenterIntent);
			break;
		case R.id.assets_box: // 我的总资产
			Logger.info("B_ASSET", "MyAssetFragment -> click assets");
			
			Intent assetsIntent = new Intent(activity, TotalAssetsActivity.class);
			assetsIntent.putExtra("AMOUNT", assetsInfo.getAssetAmount());
			assetsIntent.putExtra("BALANCE", assetsInfo.getAvailableBalance());
			startActivity(assetsIntent);
			break;
		case R.id.the_days_earnings: // 当日收益
			Logger.info("B_ASSET", "MyAssetFragment -> click days earnings");
			
			Intent daysEarnings = new Intent(activity, EarningActivity.class);
			daysEarnings.putExtra("AMOUNT",
					assetsInfo.getTotalInvestEarnings());
			startActivity(daysEarnings);
			break;
		case R.id.account_balance: // 账户余额
			Logger.info("B_ASSET", "MyAssetFragment -> click account balance");
			
			Intent accountBalanceIntent = new Intent(activity,
					AccountBalanceActivity.class);
			accountBalanceIntent.putExtra("BALANCE",
					assetsInfo.getAvailableBalance());
			startActivity(accountBalanceIntent);
			break;
		case R.id.my_red_envelope: // 我的红包
			Logger.info("B_ASSET", "MyAssetFragment -> click my redenvelope");
			
			Intent myRedenvelopeIntent = new Intent(activity,
					RedEnvelopeActivity.class);
			startActivity(myRedenvelopeIntent);
			break;
		case R.id.my_jiangli: // 我的奖励
			Logger.info("B_ASSET", "MyAssetFragment -> click my award");
			
			Intent awardIntent = new Intent(activity, RewardActivity.class);
			awardIntent.putExtra("AMOUNT", assetsInfo.getJljCanWithdraw());
			startActivity(awardIntent);
			break;
		case R.id.my_touzi: // 我的投资
			Logger.info("B_ASSET", "MyAssetFragment -> click my invest");
			
			Intent touziIntent = new Intent(activity, MyInvestmentActivity.class);
			touziIntent.putExtra("INVESTING_NUM", assetsInfo.getProcessingNum());
			startActivity(touziIntent);
			break;
		case R.id.jiaoyi: // 交易明细
			Logger.info("B_ASSET", "MyAssetFragment -> click transaction"); 
                     
			Intent jiaoyiIntent = new Intent(activity, TransactionDetailActivity.class);
			startActivity(jiaoyiIntent);
			break;
		case R.id.bank_cards: // 我的银行卡
			Logger.info("B_ASSET", "MyAssetFragment -> click my bank cards"); 
                     
			Intent bankcardIntent = new Intent(activity, BankcardActivity.class);
			startActivity(bankcardIntent);
			break;
		case R.id.security_center: // 安全中心
			Logger.info("B_ASSET", "MyAssetFragment -> click security center"); 
			
			Intent security_centerIntent = new Intent(activity, SecurityCenterActivity.class);
			startActivity(security_centerIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Created when the fragment is constructed, before initViews hands it to the pull-to-refresh
	 * layout; a pull-down calls refreshData.
	 */
	private PullToRefreshLayout.RefreshListener refreshListener = new MyAssetRefreshListener(this);
	
	@Override
	public void onDestroy() {
		Logger.info("B_ASSET", "MyAssetFragment -> onDestroy"); 

		// Pairs with the register call in onCreate so the event bus stops delivering events to
		// this fragment.
		EventBus.getDefault().unregister(this);
	    super.onDestroy();
	}
	
	/**
	 * Runs for events posted with the tag SCROLL_TO_TOP_ASSETS; the string payload is ignored.
	 */
	@Subscriber(tag = "SCROLL_TO_TOP_ASSETS")
	private void scrollToTop(String str) {
		Logger.info("B_ASSET", "MyAssetFragment -> scrollToTop"); 

		// The fragment registers in onCreate, so an event can arrive before onCreateView has found
		// the scroll view.
		if (scrollView != null) {
			Logger.info("B_ASSET", "MyAssetFragment -> scrollToTop rootview not null"); 

			scrollView.smoothScrollTo(0, 0);
		}
	}
	
	/**
	 * Shows the badge on a SHOW_UNREAD_BADGE event. The next refreshData recomputes it from the
	 * stored unread count and may hide it again.
	 */
	@Subscriber(tag = "SHOW_UNREAD_BADGE")
	private void showUnreadMsgBadge(String str) {
		if (unreadBadge != null) {
			unreadBadge.setNumber(1);
		}
	}
}
