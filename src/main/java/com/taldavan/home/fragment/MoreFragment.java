/*
 * More tab fragment that lists about, version, share, recommendation, safety, help, feedback,
 * address, update check and service phone entries. initViews finds each entry and registers this
 * fragment as its click listener, and onClick picks the action by view id. Local HTML pages open
 * in WebActivity, share, my recommendation and feedback go through LoginManager, and the update
 * check and hotline go through HomeManager. onResume and onPause mark the page start and end for
 * MobclickAgent under the name More.
 */
package com.taldavan.home.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.home.HomeManager;
import com.taldavan.login.LoginManager;
import com.taldavan.more.WebActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

public class MoreFragment extends Fragment implements OnClickListener {

	private View rootView;
	private LinearLayout headCancel;
	private TextView headTitle;
	//关于
	private LinearLayout aboutLayout;
	//当前版本
	private TextView versionText;
	//分 享
	private LinearLayout recommendWinGold;
	//我的推荐
	private LinearLayout myRecommend;
	//安全保障
	private LinearLayout securityLayout;
	//帮助中心
	private LinearLayout helpCenterLayout;
	//意见反馈
	private LinearLayout feedbackLayout;
	//地址
	private LinearLayout harbourAddrLayout;
	//检查新版本
	private LinearLayout checkVersionLayout;
	//客服电话
	private TextView serviceTelView;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.info("B_MORE", "MoreFragment -> onCreateView");
		// Inflated with no parent, so the layout root's layout parameters are not applied; the
		// matching lint warning is suppressed above.
		rootView = inflater.inflate(R.layout.fragment_more, null);
		//读取控件
		initViews();
		return rootView;
	}
	
	@Override
	public void onResume() {
		Logger.info("B_MORE", "MoreFragment -> onResume");
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name, so time is counted only while
		// the page is visible.
		MobclickAgent.onPageStart("More");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("More");
	}
	
	private void initViews() {
		headCancel = (LinearLayout) rootView.findViewById(R.id.common_head_cancle);
		headCancel.setVisibility(View.GONE);
		headTitle = (TextView) rootView.findViewById(R.id.common_head_title);
		headTitle.setText("更多");
		//关于
		aboutLayout = (LinearLayout) rootView.findViewById(R.id.about_biharbor);
		aboutLayout.setOnClickListener(this);
		//当前版本
		versionText = (TextView) rootView.findViewById(R.id.version_name);
		// Prefixes the installed version name, so a version name of 2.1 shows as v2.1.
		versionText.setText("v" + CommonUtils.getVersionName(getActivity()));
		//分 享
		recommendWinGold = (LinearLayout) rootView.findViewById(R.id.recommend_win_gold);
		recommendWinGold.setOnClickListener(this);
		//我的推荐
		myRecommend = (LinearLayout) rootView.findViewById(R.id.my_recommend);
		myRecommend.setOnClickListener(this);
		//安全保障
		securityLayout = (LinearLayout) rootView.findViewById(R.id.security_assurance);
		securityLayout.setOnClickListener(this);
		//帮助中心
		helpCenterLayout = (LinearLayout) rootView.findViewById(R.id.help_center);
		helpCenterLayout.setOnClickListener(this);
		//意见反馈
		feedbackLayout = (LinearLayout) rootView.findViewById(R.id.feedback);
		feedbackLayout.setOnClickListener(this);
		//地址
		harbourAddrLayout = (LinearLayout) rootView.findViewById(R.id.harbour_addr);
		harbourAddrLayout.setOnClickListener(this);
		//检查新版本
		checkVersionLayout = (LinearLayout) rootView.findViewById(R.id.check_new_version);
		checkVersionLayout.setOnClickListener(this);
		//客服电话
		serviceTelView = (TextView) rootView.findViewById(R.id.service_tel);
		// The phone number text itself takes the click, not a row layout.
		serviceTelView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case logs the tap and then acts; ids not listed match no case and do nothing.
		switch (v.getId()) {
		case R.id.recommend_win_gold:
			Logger.info("B_MORE", "MoreFragment -> click share");
			// These screens are opened through LoginManager with the current activity.
			LoginManager.getInstance().jumpToShare(getActivity());
			break;
		case R.id.my_recommend:
			Logger.info("B_MORE", "MoreFragment -> click my recommend");
			LoginManager.getInstance().jumpToMyRecommend(getActivity());
			break;
		case R.id.about_biharbor:
			Logger.info("B_MORE", "MoreFragment -> click about");
			intent = new Intent(getActivity(), WebActivity.class);
			// WebActivity receives the page through the localurl extra, here a bundled asset page.
			intent.putExtra("localurl", "file:///android_asset/more/about/about.html");
			startActivity(intent);
			break;
		case R.id.security_assurance:
			Logger.info("B_MORE", "MoreFragment -> click anquanbaozhang");
			intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("localurl", "file:///android_asset/more/safety/safety_guarantee.html");
			startActivity(intent);
			break;
		case R.id.help_center:
			Logger.info("B_MORE", "MoreFragment -> click help center");
			intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("localurl", "file:///android_asset/more/help/help_center.html");
			startActivity(intent);
			break;
		case R.id.feedback:
			Logger.info("B_MORE", "MoreFragment -> click feedback");
			LoginManager.getInstance().jumpToFeedback(getActivity());
			break;
		case R.id.harbour_addr:
			Logger.info("B_MORE", "MoreFragment -> click harbour addr");
			intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("localurl", "file:///android_asset/more/address/address.html");
			startActivity(intent);
			break;
		case R.id.check_new_version:
			// silent is false, so forceUpdate runs. A no-update result shows a toast, and an
			// available update shows the optional dialog without an ignore box.
			Logger.info("B_MORE", "MoreFragment -> click check new version");
			//检查新版本
			HomeManager.getInstance().checkUpdate(getActivity(), false);
			break;
		case R.id.service_tel:
			// Opens the dialer with the service number filled in; no call is placed until the user
			// confirms.
			Logger.info("B_MORE", "MoreFragment -> click service tel");
			//拨打客服电话
			HomeManager.getInstance().callHotline(getActivity());
			break;
		}
	}
	
}
