/*
 * Collects the SMS verification code for a quick-pay order and submits it. onCreate splits the
 * "content" extra into an order number and an optional product id, then asks LicaiManager for the
 * order data. The screen prompts for the code sent to the phone number from the extras. On submit,
 * the code builds a parameter map from orderInfo plus the typed code. It then picks one of four
 * service calls from two flags: isBound (bound card or new card) and hasProduct (purchase or
 * recharge only). A progress dialog opened before submitting closes on an EventBus event, so
 * register in onCreate and unregister in onDestroy must stay paired.
 */
package com.taldavan.licai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.MFragmentDialog;
import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;
import com.pinting.open.pojo.response.product.ReapalQuickCMBResponse;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 输入短信验证码
 */
public class BankBuyActivity extends SuperActivity implements
		View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private LinearLayout headCancelView;

	/**
	 * 界面标题
	 */
	private TextView titleView;

	/**
	 * 提示语区域
	 */
	private TextView promptView;

	/**
	 * 验证码输入框
	 */
	private EditText authCodeInput;

	/**
	 * 重新发送短信验证码
	 */
	Button resendButton;

	/**
	 * 提交按钮
	 */
	private Button submitButton;

	/**
	 * 接口service
	 */
	private LicaiManager service;

	/**
	 * 订单信息
	 */
	ReapalQuickCMBResponse orderInfo;

	/**
	 * 手机号码
	 */
	private String phoneNumber = "";

	/**
	 * 订单号
	 */
	private String orderNo = "";

	/**
	 * 对话框
	 */
	private MFragmentDialog progressDialog = new MFragmentDialog();

	/**
	 * 标记是否已经买了产品，false表示只充值，true表示还买了产品
	 */
	private boolean hasProduct = false;

	/**
	 * 买的产品的Id
	 */
	private Integer productId;

	/**
	 * 标记此卡是否绑定，绑定一卡通=true，新卡=false
	 */
	boolean isBound = false;

	/**
	 * 重新获取验证码定时器
	 */
	private CountDownTimer resendTimer = new BankBuyCountDownTimer(this, 61000L, 1000L);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Logged before super.onCreate so the entry shows even if setup fails later.
		Logger.info("B_LICAI", "BankBuyActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_buy);
		// Registers now so dismissProgress can receive DISMISS_BUY_PROGRESS events for the
		// activity's whole life.
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		Bundle bs = intent.getExtras();
		// 此处的订单号可能包含了产品id，需要拆分一下
		String tmp = "";
		if (bs != null) {
			if (bs.containsKey("content")) {
				tmp = bs.getString("content");
				// The order number is the text before the first "&", or the whole string if there
				// is none. Example: "A1&pid=7" gives amp 2, so orderNo is "A1".
				int amp = tmp.contains("&") ? tmp.indexOf("&") : tmp.length();
				orderNo = tmp.substring(0, amp);
				// 检查有没有包含产品信息
				if (tmp.contains("pid=")) {
					int pid = tmp.indexOf("pid=");
					// Takes everything after "pid=" and cuts it at the next "&". In "A1&pid=7",
					// num is "7", so productId is 7. That text must parse as an integer.
					String num = tmp.substring(pid + "pid=".length());
					amp = num.contains("&") ? num.indexOf("&") : num.length();
					productId = Integer.valueOf(num.substring(0, amp));
					hasProduct = true;
				}
			}
			if (bs.containsKey("PHONE_NUMBER")) {
				phoneNumber = bs.getString("PHONE_NUMBER");
			}
		}
		Logger.info("B_LICAI", "BankBuyActivity -> orderNo:" + orderNo
				+ ", pid:" + productId);
		// service must be set before requestAuthCode runs on the next line.
		service = LicaiManager.getInstance();

		// The first request to the server is made here. initViews therefore starts the countdown
		// with justEnter true, so it does not also call resendReapalCode.
		requestAuthCode();

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page name used by the analytics session; it must match the one ended in onPause.
		MobclickAgent.onPageStart("BankBuyPay");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("BankBuyPay");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取订单数据
	 */
	private void requestAuthCode() {
		// productId is still null when the content extra had no "pid=" part. OrderInfoCallback
		// receives this activity.
		service.submitReapalQuickCMB(orderNo, productId, new OrderInfoCallback(this));
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		headCancelView = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancelView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.common_head_title);
		titleView.setText(getResources().getString(R.string.phone_pay_verify));
		promptView = (TextView) findViewById(R.id.bankbuy_prompt);
		// Fills the phone number into the prompt template; it is an empty string when no
		// PHONE_NUMBER extra came.
		String promptString = String.format(getResources().getString(R.string.yanzhengma_zhuyichashou), phoneNumber);
		promptView.setText(promptString);
		authCodeInput = (EditText) findViewById(R.id.bankbuy_auth_code);
		resendButton = (Button) findViewById(R.id.bankbuy_resend);
		resendButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.bankbuy_submit);
		submitButton.setOnClickListener(this);

		// 启动获取验证码定时器
		startResendCountdown(true);
	}

	/**
	 * 点击了提交按钮
	 */
	private void submit() {
		// Checks run in order: empty code shows a toast, missing orderInfo only logs, and only
		// then does a request go out. orderInfo is never assigned in this class, so a submit
		// before it arrives does nothing visible.
		if (authCodeInput.length() == 0) {
			CommonUtils.showCenterToast(this,
					getResources().getString(R.string.pls_enter_auth_code));
		} else if (orderInfo == null) {
			Logger.error("B_LICAI", "BankBuyActivity -> clickSubmit orderInfo is null");
		} else if (isBound) {
			// A bound card needs fewer fields (see buildBoundParams), while a new card sends full
			// identity and card details.
			Map<String, Object> params = buildBoundParams();
			if (hasProduct) {
				bindBuy(params);
			} else {
				bindRecharge(params);
			}
		} else {
			// 非绑定一卡通
			Map<String, Object> params = buildNewCardParams();
			if (hasProduct) {
				bindNewCardBuy(params);
			} else {
				bindNewCardRecharge(params);
			}
		}
	}

	/**
	 * 绑定一卡通购买
	 */
	private void bindBuy(Map<String, Object> params) {
		Logger.info("B_LICAI", "BankBuyActivity -> bindBuy");
		showProgress(getResources().getString(R.string.order_ing));
		service.submitBindBuy(this, params, true);
	}

	/**
	 * 绑定一卡通充值
	 */
	private void bindRecharge(Map<String, Object> params) {
		Logger.info("B_LICAI", "BankBuyActivity -> bindChongZhi orderNo:"
				+ orderNo);
		showProgress(getResources().getString(R.string.order_ing));
		service.submitBindRecharge(this, params, true);
	}

	/**
	 * 非绑定一卡通买
	 */
	private void bindNewCardBuy(Map<String, Object> params) {
		Logger.info("B_LICAI", "BankBuyActivity -> notBindBuy");
		showProgress(getResources().getString(R.string.order_ing));
		service.submitNotBindBuy(this, params, true);
	}

	/**
	 * 非绑定一卡通充值
	 */
	private void bindNewCardRecharge(Map<String, Object> params) {
		Logger.info("B_LICAI", "BankBuyActivity -> notBindChongZhi");
		showProgress(getResources().getString(R.string.order_ing));
		service.submitNotBindRecharge(this, params, true);
	}

	private void showProgress(String content) {
		// isAdded prevents showing the same dialog fragment twice when submit is tapped again
		// while a request is running. The dialog is not cancelable, so it closes only through
		// hideProgress.
		if (!progressDialog.isAdded()) {
			progressDialog.setShowProgress(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(content);
			progressDialog.show(getFragmentManager(), "");
		}
	}

	@SuppressLint("NewApi")
	private void hideProgress() {
		// dismissAllowingStateLoss, used on API 12 and above, avoids an exception when the dismiss
		// event arrives after the activity state was saved.
		if (Build.VERSION.SDK_INT >= 12) {
			progressDialog.dismissAllowingStateLoss();
		} else {
			progressDialog.dismiss();
		}
	}

	/**
	 * 收到事件后关闭进度条
	 */
	@Subscriber(tag = "DISMISS_BUY_PROGRESS")
	private void dismissProgress(String e) {
		// The event's string payload is ignored; any event with this tag closes the dialog.
		hideProgress();
	}

	/**
	 * 构建请求参数，用于未绑定的银行卡
	 */
	private Map<String, Object> buildNewCardParams() {
		// Sends user, identity, card, mobile and bank details from orderInfo. productId is taken
		// from orderInfo, not from the parsed extra, and only when hasProduct is set.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", orderInfo.getUserId());
		params.put("userName", orderInfo.getUserName());
		params.put("idCard", orderInfo.getIdCard());
		params.put("amount", orderInfo.getAmount());
		params.put("cardNo", orderInfo.getCardNo());
		params.put("mobile", orderInfo.getMobile());
		if (hasProduct) {
			params.put("productId", orderInfo.getProductId());
		}
		params.put("bankId", orderInfo.getBankId());
		params.put("bankName", orderInfo.getBankName());
		params.put("orderNo", orderNo);
		params.put("verifyCode", authCodeInput.getText().toString());
		return params;
	}

	/**
	 * 构建请求参数，用于绑定过的银行卡
	 */
	private Map<String, Object> buildBoundParams() {
		// A bound card sends only user, amount, bank, order number and code; productId follows the
		// same hasProduct rule as for a new card.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", orderInfo.getUserId());
		params.put("amount", orderInfo.getAmount());
		if (hasProduct) {
			params.put("productId", orderInfo.getProductId());
		}
		params.put("bankId", orderInfo.getBankId());
		params.put("orderNo", orderNo);
		params.put("verifyCode", authCodeInput.getText().toString());
		return params;
	}

	/**
	 * 重新发送验证码
	 */
	private void requestResendCode() {
		// Resends the code for the same orderNo; SendSuccessCallback receives this activity.
		service.resendReapalCode(orderNo, new SendSuccessCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_cancle:
			// 返回
			Logger.info("B_LICAI", "BankBuyActivity -> click goback");
			finish();
			break;
		case R.id.bankbuy_resend:
			// 重发验证码
			Logger.info("B_LICAI", "BankBuyActivity -> click resend");
			// Passing false makes startResendCountdown also request a new code.
			startResendCountdown(false);
			break;
		case R.id.bankbuy_submit:
			// 提交订单
			Logger.info("B_LICAI", "BankBuyActivity -> click submit");
			submit();
			break;
		}
	}

	private void startResendCountdown(boolean justEnter) {
		// Disables the resend button before starting the 61-second timer, so the button cannot be
		// tapped again during the countdown.
		resendButton.setEnabled(false);
		resendTimer.start();
		if (!justEnter) {
			requestResendCode();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so it does not tick after the activity is gone, and unregisters from
		// EventBus before the activity is destroyed.
		resendTimer.cancel();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
