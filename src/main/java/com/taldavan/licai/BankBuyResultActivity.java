/*
 * Shows the result screen after a failed quick payment. It reads an int reason from the
 * FAIL_REASON_EXTRA extra. If that reason equals FAIL_REASON_NET, the prompt is replaced with a
 * network-error message; otherwise the layout's own text stays. Both the back button and the
 * buy-again button only finish the activity.
 */
package com.taldavan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * 快捷支付失败
 */
public class BankBuyResultActivity extends SuperActivity implements
		View.OnClickListener {

	/**
	 * 用于告知快速支付失败的原因
	 */
	public static String FAIL_REASON_EXTRA = "verify_fail_by_net";
	/**
	 * Reason value meaning a network failure; failReason stays 0 when no reason extra is passed.
	 */
	public static int FAIL_REASON_NET = 1;

	/**
	 * 返回按钮
	 */
	private LinearLayout headCancelView;

	/**
	 * 界面标题
	 */
	private TextView titleView;

	/**
	 * 重新购买按钮
	 */
	private Button rebuyButton;

	/**
	 * 失败原因描述
	 */
	private TextView promptView;

	/**
	 * 失败原因
	 */
	private int failReason = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_LICAI", "BankBuyResultActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_buy_result);
		Intent intent = getIntent();
		Bundle bs = intent.getExtras();
		// Without the extra, failReason keeps its default of 0, which matches no known reason.
		if (bs != null && bs.containsKey(FAIL_REASON_EXTRA)) {
			failReason = bs.getInt(FAIL_REASON_EXTRA);
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("BankBuyResult");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BankBuyResult");
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		headCancelView = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancelView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.common_head_title);
		titleView.setText(getResources().getString(R.string.verify_failed));
		promptView = (TextView) findViewById(R.id.verify_failed_prompt);
		// Only the network reason changes the prompt; any other value leaves the layout's default
		// text.
		if (failReason == FAIL_REASON_NET) {
			promptView.setText(getResources().getString(R.string.err_msg_net_err));
		}
		rebuyButton = (Button) findViewById(R.id.buy_again_btn);
		rebuyButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_cancle:
			// 返回
			Logger.info("B_LICAI", "BankBuyResultActivity -> click goback");
			finish();
			break;
		case R.id.buy_again_btn:
			// 重新购买
			Logger.info("B_LICAI", "BankBuyResultActivity -> click rebuy");
			// Buying again does not start a new flow; it only returns to the screen underneath.
			finish();
			break;
		}
	}

}
