/*
 * Shows a breakdown of the user's assets: the total, invested principal, earnings, balance and
 * reward balance. onCreate first shows the AMOUNT and BALANCE extras in the total and balance
 * views. It then requests the full figures from AssetsManager with a TotalAssetsCallback. bindData
 * writes the figures held in the response field into the views.
 */
package com.taldavan.assets.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.response.asset.TotalAssetsResponse;
import com.umeng.analytics.MobclickAgent;

public class TotalAssetsActivity extends SuperActivity implements View.OnClickListener{

	private LinearLayout headCancelLayout;
	private TextView titleView;
	private TextView totalAssetsView;
	private double amount = 0;
	/**
	 * Defaults to 0, like amount, when the BALANCE extra is absent.
	 */
	private double balance;
	
	private TextView regularView;
	private TextView earningsView;
	private TextView balanceView;
	private TextView awardView;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_ASSET", "TotalAssetsActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_total_assets);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if(bundle.containsKey("AMOUNT")){
				amount = bundle.getDouble("AMOUNT");
			}
			if(bundle.containsKey("BALANCE")){
				balance = bundle.getDouble("BALANCE");
			}
		}
		// initViews must run before anything calls bindData, which writes into the view fields
		// that initViews looks up.
		initViews();
		loadTotalAssets();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("TotalAssets");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TotalAssets");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Nothing in this class assigns it, and bindData reads it without a null check, so it must
	 * hold a response before bindData is called.
	 */
	TotalAssetsResponse response;
	private void loadTotalAssets() {
		Integer userId = LoginManager.getCurrentUser().getUserId();
		AssetsManager.getInstance().getTotalAssets(userId, new TotalAssetsCallback(this));
	}
	
	/**
	 * Every figure except the total gets a 元 suffix.
	 */
	final void bindData() {
		totalAssetsView.setText(CommonUtils.formatMoney(response.getAssetAmount()));
		regularView.setText(CommonUtils.formatMoney(response.getRegularAmount())+"元");
		earningsView.setText(CommonUtils.formatMoney(response.getInvestEarnings())+"元");
		
		String bala = CommonUtils.formatMoney(response.getBalance())+"元";
		// The frozen part is appended in parentheses only when it is non-null and above 0, so a 0
		// or missing value leaves just the balance text.
		Double freeze = response.getFreezeBalance();
		if(freeze != null && freeze.doubleValue() > 0){
			//增加冻结金额的显示
			String freezeStr = CommonUtils.formatMoney(freeze);
			bala = bala + "(其中冻结"+freezeStr+"元)";
		}
		balanceView.setText(bala);
		awardView.setText(CommonUtils.formatMoney(response.getJljBalance())+"元");		
	}
	private void initViews() {
		headCancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancelLayout.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.common_head_title);
		titleView.setText(getResources().getString(R.string.account_total_assets));

		// Until a response is bound, the total and balance views show the extras, while the
		// principal, earnings and reward views keep their layout text.
		totalAssetsView = (TextView) findViewById(R.id.total_assets_num);
		totalAssetsView.setText(CommonUtils.formatMoney(amount));
		
		regularView = (TextView) findViewById(R.id.touzibenjin);
		earningsView = (TextView) findViewById(R.id.touzishouyi);
		balanceView = (TextView) findViewById(R.id.account_balance);
		balanceView.setText(CommonUtils.formatMoney(balance)+"元");
		awardView = (TextView) findViewById(R.id.my_award);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_cancle:
			Logger.info("B_ASSET", "TotalAssetsActivity -> click goback");
			finish();
			break;
		default:
			break;
		}
	}
	

	
}
