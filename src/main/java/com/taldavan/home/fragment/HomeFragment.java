/*
 * Home tab fragment that shows the cached index and banner list at once, then requests both again
 * from the server on each resume. initViews reads CoinPrefs and calls refreshPage for a cached
 * index, and loadHomeData sends the index and banner requests through HomeManager. A Timer started
 * in onResume advances the banner pager every five seconds by sending the next page index to
 * refreshHandler. The fragment stays registered with EventBus for its whole lifetime and posts a
 * GOTO_LICAI event when an invest control is tapped.
 */
package com.taldavan.home.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.adapter.BannerPagerAdapter;
import com.taldavan.home.HomeManager;
import com.taldavan.login.LoginManager;
import com.taldavan.more.WebActivity;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.IndicatorView;
import com.taldavan.view.NestViewPager;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.pinting.open.pojo.model.index.BannerVO;
import com.pinting.open.pojo.response.index.IndexResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;

public class HomeFragment extends Fragment implements OnClickListener {

	/**
	 * Kept from onCreateView because initViews inflates the layout with it.
	 */
	private LayoutInflater inflater; 
	private View rootView;
	private LinearLayout headCancel;
	private TextView headTitle;
	PullToRefreshLayout pullRefresh;
	NestViewPager bannerPager;
	IndicatorView bannerIndicator;
	ImageView bannerBg;
	BannerPagerAdapter bannerAdapter;
	private Timer bannerTimer;
	private TextView marqueeText;
	private LinearLayout safetyLayout;
	private TextView rateText;
	private FrameLayout investLayout;
	private Button investButton;
	private FrameLayout inviteLayout;
	private Button inviteButton;
	private HomeManager homeManager;
	/**
	 * Last index data shown; initViews fills it from the cache, and refreshPage reads it.
	 */
	IndexResponse indexData;
	private String dataFormat;
	List<BannerVO> banners = new ArrayList<BannerVO>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("B_HOME", "HomeFragment -> onCreate");
		// Registered here and unregistered in onDestroy, so registration spans the fragment's
		// whole lifetime rather than just the time it is visible.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info("B_HOME", "HomeFragment -> onCreateView");
		this.inflater = inflater;
		homeManager = HomeManager.getInstance();
		// Format string that refreshPage fills with four arguments.
		dataFormat = getResources().getString(R.string.platform_data);
		//加载界面数据
		initViews();
		return rootView;
	}
	
	@Override
	public void onResume() {
		Logger.info("B_HOME", "HomeFragment -> onResume");
		//加载首页数据
		loadHomeData();
		//激活轮播文字
		marqueeText.requestFocus();
		//轮播图定时器
		try {
			// Cancelling the old timer first keeps one banner timer across repeated resumes. The
			// timer is not stopped in onPause, so it runs until the next onResume or onDestroy.
			if (bannerTimer != null) {
				bannerTimer.cancel();
			}
			bannerTimer = new Timer();
			// The first move comes after 5000 ms and then every 5000 ms; an IllegalStateException
			// here is swallowed and leaves no task scheduled.
			bannerTimer.schedule(new BannerTimerTask(), 5000l, 5000l);
		} catch (IllegalStateException e) {
			//ignore this exception
		}
		super.onResume();
		MobclickAgent.onPageStart("Home");
	}
	
	/**
	 * Runs on the Timer's background thread, so it only works out the next page and passes it to
	 * refreshHandler instead of moving the pager itself.
	 */
	private class BannerTimerTask extends TimerTask {
		@Override
		public void run() {
			int bannerCount = bannerAdapter.getCount();
			// Auto-advance needs more than three pages. With 5 pages spaceCount is 3, so items 1,
			// 2 and 3 go to 2, 3 and 1, while items 0 and 4 go to 1 and 2.
			if (bannerCount > 3) {
				int spaceCount = bannerCount - 2;
				int currentItem = bannerPager.getCurrentItem();
				int nextItem = currentItem % spaceCount + 1;
				refreshHandler.sendEmptyMessage(nextItem);
			}
		}
	}
	
	/**
	 * Built with the no-argument Handler constructor, so its messages run on the Looper of the
	 * thread that created the fragment.
	 */
	private Handler refreshHandler = new HomeMessageHandler(this);
	
	final void loadHomeData() {
		homeManager.fetchIndex(new PlatformDataCallback(this));
		homeManager.fetchBanners(new BannerListCallback(this));
	}
	
	/**
	 * Requires indexData to be non-null. A missing field falls back to an empty date, a zero count
	 * or amount, or an income of 0 before formatting.
	 */
	final void refreshPage() {
		Logger.info("B_HOME", "HomeFragment -> refreshPage platformInfo:" + indexData.toString());
		String currDateTime = indexData.getCurrDateTime();
		if (currDateTime == null) {
			currDateTime = "";
		}
		Integer currTotalAmount = indexData.getCurrTotalAmount();
		if (currTotalAmount == null) {
			currTotalAmount = 0;
		}
		String totalIncome = indexData.getTotalIncome();
		if (totalIncome == null) {
			totalIncome = "0";
		} else {
			// Drops the fractional part without rounding, so 12345.67 becomes 12345.
			if (totalIncome.contains(".")) {
				totalIncome = totalIncome.substring(0, totalIncome.indexOf("."));
			}
		}
		Integer investNum = indexData.getInvestNum();
		if (investNum == null) {
			investNum = 0;
		}
		// Arguments are passed in the order date, invest count, total amount, income, which the
		// placeholders of the resource string must follow.
		String allInfo = String.format(dataFormat, currDateTime, investNum, currTotalAmount, totalIncome);
		marqueeText.setText(allInfo);
		//年化收益率
		String minRete = indexData.getMinRete();
		// The rate range is shown only when a minimum rate is present.
		if (minRete != null) {
			rateText.setText(minRete + "% - " + indexData.getMaxRate() + "%");
		}
	}
	
	/**
	 * Field initializers run before onCreateView, so these listeners exist when initViews wires
	 * them up.
	 */
	private NestViewPager.BannerPageListener bannerPageListener = new BannerClickListener(this);
	private PullToRefreshLayout.RefreshListener pullListener = new HomeRefreshListener(this);

	@SuppressLint("InflateParams")
	private void initViews() {
		rootView = inflater.inflate(R.layout.fragment_home, null);
		//首页头导航
		headCancel = (LinearLayout) rootView.findViewById(R.id.common_head_cancle);
		headCancel.setVisibility(View.GONE);
		headTitle = (TextView) rootView.findViewById(R.id.common_head_title);
		headTitle.setText("金帆理财");
		//下拉刷新
		pullRefresh = (PullToRefreshLayout) rootView.findViewById(R.id.home_pull_torefresh);
		pullRefresh.setRefreshListener(pullListener);
		//轮播图片
		initBanner();
		//安全保障
		safetyLayout = (LinearLayout) rootView.findViewById(R.id.home_anquanbaozhang);
		safetyLayout.setOnClickListener(this);
		//年化收益率
		rateText = (TextView) rootView.findViewById(R.id.home_rate);
		//去投资按钮
		investButton = (Button) rootView.findViewById(R.id.goto_touzi_btn);
		investButton.setOnClickListener(this);
		investLayout = (FrameLayout) rootView.findViewById(R.id.goto_touzi_layout);
		investLayout.setOnClickListener(this);
		//邀请好友按钮
		inviteButton = (Button) rootView.findViewById(R.id.yaoqing_btn);
		inviteButton.setOnClickListener(this);
		inviteLayout = (FrameLayout) rootView.findViewById(R.id.yaoqing_layout_btn);
		inviteLayout.setOnClickListener(this);
		//轮播文字
		marqueeText = (TextView) rootView.findViewById(R.id.platform_data_marquee);
		//读取数据
		indexData = CoinPrefs.loadIndex();
		// A cached index is shown at once, so the page has content before the network reply
		// arrives.
		if (null != indexData) {
			refreshPage(); //刷新首页（上一次首页数据缓存）
		}
	}
	
	private void initBanner() {
		//轮播图片背景
		bannerBg = (ImageView) rootView.findViewById(R.id.banner_viewpager_bg);
		//轮播图片控件
		bannerPager = (NestViewPager) rootView.findViewById(R.id.banner_viewpager);
		bannerPager.setBannerPageListener(bannerPageListener);
		bannerPager.setNestEnabled(true);
		//初始化轮播图片数据
		banners = CoinPrefs.loadBanners();
		bannerAdapter = new BannerPagerAdapter(getActivity(), bannerPager, banners);
		bannerPager.setAdapter(bannerAdapter);
		//轮播图片小圆点
		bannerIndicator = (IndicatorView) rootView.findViewById(R.id.banner_indicator);
		bannerIndicator.setViewPager(bannerPager);
		bannerIndicator.setAdapter(bannerAdapter);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.goto_touzi_btn: //立即投资
		case R.id.goto_touzi_layout:
			Logger.info("B_HOME", "HomeFragment -> click touzi btn");
			// An empty payload is posted under the GOTO_LICAI tag; subscribers registered for that
			// tag receive it.
			EventBus.getDefault().post("", "GOTO_LICAI");
			break;
		case R.id.yaoqing_btn: //邀请好友
		case R.id.yaoqing_layout_btn:
			Logger.info("B_HOME", "HomeFragment -> click yaoqing btn");
			LoginManager.getInstance().jumpToShare(getActivity());
			break;
		case R.id.home_anquanbaozhang: //安全保障
			Logger.info("B_MORE", "HomeFragment -> click anquanbaozhang");
			intent = new Intent(getActivity(), WebActivity.class);
			// The localurl extra names a bundled asset HTML page for WebActivity to open.
			intent.putExtra("localurl", "file:///android_asset/more/safety/safety_guarantee.html");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Home");
	}
	
	@Override
	public void onDestroy() {
		Logger.info("B_HOME", "HomeFragment -> onDestroy");
		// Stops the banner timer thread before the fragment is destroyed.
		if (bannerTimer != null) {
			bannerTimer.cancel();
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
