/*
 * Runs one of five password flows on a single screen: change login password, change pay password,
 * set pay password, and recover login or pay password by SMS code. The mode string from the intent
 * drives three steps in turn: initViews picks the title and hides inputs, onCreate may request a
 * code at once, and submit sends the matching LoginManager request. Server replies reach
 * package-visible methods on this activity through callback objects that hold a reference to it.
 * After a login-password recovery, handleLoginResponse stores the new session, closes the login
 * and register screens, and jumps on to the requested destination.
 */
package com.taldavan.assets.activity.securitycenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.MFragmentDialog;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.index.LoginResponse;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 修改、找回登录密码，修改、找回、设置交易密码，模式由 CHANGE_PWD_TYPE 决定
 */
public class ChangePwdActivity extends SuperActivity implements View.OnClickListener {

	/**
	 * Stays empty when the extra is absent; values that match none of the known modes fall into
	 * the last branch of both initViews and submit.
	 */
	String changePwdType = "";
	String phoneNumber;
	private String destination = "";
	/**
	 * Null unless the "pre_user_id" extra is present, and passed on unchanged to
	 * jumpToDestination.
	 */
	private Integer preUserId;

	EditText oldPwdInput;
	EditText authCodeInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	Button resendButton;
	Button changePwdButton;

	MFragmentDialog loadingDialog = new MFragmentDialog();
	/**
	 * Counts down 61 seconds in one-second ticks; onDestroy cancels it so no tick runs against a
	 * finished activity.
	 */
	CountDownTimer authCodeTimer = new ResendCountDownTimer(this, 61 * 1000, 1000);

	private LoginManager loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_LOGIN", "ChangePwdActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		loginManager = LoginManager.getInstance();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("CHANGE_PWD_TYPE")) {
				changePwdType = bundle.getString("CHANGE_PWD_TYPE");
			}
			if (bundle.containsKey("PHONE_NUMBER")) {
				phoneNumber = bundle.getString("PHONE_NUMBER");
			}
			if (bundle.containsKey("DESTINATION")) {
				destination = bundle.getString("DESTINATION");
			}
			if (bundle.containsKey("pre_user_id")) {
				preUserId = bundle.getInt("pre_user_id");
			}
		}
		// Recovery screens opened with an explicit number keep it; otherwise the logged-in user's
		// mobile is used, and phoneNumber stays null if neither exists.
		if (phoneNumber == null && LoginManager.isLogged()) {
			phoneNumber = LoginManager.getCurrentUser().getMobile();
		}
		// Must run after phoneNumber is resolved, because the SMS prompt text is formatted with
		// it.
		initViews();
		// Only the FORGOT_LOGIN_PWD and FORGOT_PAY_PWD modes send a code on open; the other modes
		// never show the code input.
		if (changePwdType.startsWith("FORGOT")) {
			requestAuthCode();
		}
	}

	private void initViews() {
		findViewById(R.id.common_head_cancle).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.common_head_title);
		View authCodeColumn = findViewById(R.id.change_pwd_auth_code);
		((TextView) findViewById(R.id.auth_code_send_prompt)).setText(String.format(
				getResources().getString(R.string.auth_send_prompt), phoneNumber));

		TextWatcher watcher = new PwdInputWatcher(this);
		oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
		oldPwdInput.addTextChangedListener(watcher);
		authCodeInput = (EditText) findViewById(R.id.et_auth_code);
		authCodeInput.addTextChangedListener(watcher);
		newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
		newPwdInput.addTextChangedListener(watcher);
		confirmPwdInput = (EditText) findViewById(R.id.et_confirm_pwd);
		confirmPwdInput.addTextChangedListener(watcher);
		resendButton = (Button) findViewById(R.id.auth_code_resend);
		resendButton.setOnClickListener(this);
		changePwdButton = (Button) findViewById(R.id.btn_change_pwd);
		// Starts disabled; the shared PwdInputWatcher attached to all four inputs is the only code
		// here that can change it.
		changePwdButton.setEnabled(false);
		changePwdButton.setOnClickListener(this);

		// Only the recovery modes keep the auth-code row visible, and the old-password field stays
		// visible only for LOGIN_PWD and PAY_PWD.
		if ("LOGIN_PWD".equals(changePwdType)) {
			titleView.setText(R.string.edit_login_pwd);
			authCodeColumn.setVisibility(View.GONE);
		} else if ("PAY_PWD".equals(changePwdType)) {
			titleView.setText(R.string.edit_pay_pwd);
			authCodeColumn.setVisibility(View.GONE);
		} else if ("SET_PAY_PWD".equals(changePwdType)) {
			titleView.setText(R.string.set_pay_pwd);
			authCodeColumn.setVisibility(View.GONE);
			oldPwdInput.setVisibility(View.GONE);
		} else {
			titleView.setText("FORGOT_PAY_PWD".equals(changePwdType) ? R.string.find_pay_pwd
					: R.string.find_login_pwd);
			oldPwdInput.setVisibility(View.GONE);
		}
	}

	// 请求短信验证码，找回登录密码按手机号，找回交易密码按用户ID
	private void requestAuthCode() {
		if ("FORGOT_LOGIN_PWD".equals(changePwdType)) {
			// Login recovery identifies the account by phone number, which may be a user who is
			// not logged in; every other mode reaches the else branch and reads the current user's
			// ID.
			loginManager.sendCode(phoneNumber, new AuthCodeCallback(this));
		} else {
			loginManager.sendCodeById(LoginManager.getCurrentUser().getUserId(),
					new AuthCodeByIdCallback(this));
		}
	}

	// 检验输入，并提交当前模式的请求
	private void submit() {
		String newPwd = newPwdInput.getText().toString();
		// The returned message is the validation error to show; a null or empty result means both
		// inputs passed.
		String errorMsg = loginManager.checkPasswordInput(newPwd, confirmPwdInput.getText().toString());
		if (!TextUtils.isEmpty(errorMsg)) {
			CommonUtils.showCenterToast(this, errorMsg);
			return;
		}
		loadingDialog.setMessage(getResources().getString(R.string.pls_wait));
		loadingDialog.setShowProgress(true);
		loadingDialog.setCancelable(false);
		// Not cancelable, so the user cannot dismiss the dialog while a request is in flight; it
		// stays up until dismissLoading runs.
		loadingDialog.show(getFragmentManager(), "1");

		Map<String, String> map = new HashMap<>();
		// userId is sent only when a session exists, for example in login recovery from the login
		// screen.
		if (LoginManager.isLogged()) {
			map.put("userId", LoginManager.getCurrentUser().getUserId() + "");
		}
		// Every field is put in the map whatever the mode, so inputs that are hidden still send
		// whatever text they hold.
		map.put("mobile", phoneNumber);
		map.put("mobileCode", authCodeInput.getText().toString());
		map.put("password", newPwd);
		map.put("oldPassword", oldPwdInput.getText().toString());
		map.put("newPassword", newPwd);
		if ("LOGIN_PWD".equals(changePwdType)) {
			loginManager.changePassword(map, new ChangeLoginPwdCallback(this));
		} else if ("FORGOT_LOGIN_PWD".equals(changePwdType)) {
			// The new password is handed to the callback along with the map, since it cannot be
			// read back from the request.
			loginManager.forgetPassword(map, new ForgotLoginPwdCallback(this, newPwd));
		} else if ("PAY_PWD".equals(changePwdType)) {
			loginManager.changeSafePayPassword(map, new ChangePayPwdCallback(this));
		} else if ("FORGOT_PAY_PWD".equals(changePwdType)) {
			loginManager.forgetSafePayPassword(map, new ForgotPayPwdCallback(this));
		} else {
			// SET_PAY_PWD and any unmatched mode land here, sending only the user ID and the new
			// password instead of the map.
			loginManager.setSafePayPassword(LoginManager.getCurrentUser().getUserId(), newPwd,
					new SetPayPwdCallback(this));
		}
	}

	final void loginWithCredentials(String mobile, String password) {
		// Starts a login request whose reply goes to a ChangePwdResultCallback bound to this
		// activity.
		loginManager.login(mobile, password, new ChangePwdResultCallback(this));
	}

	// 找回登录密码后自动登录的结果
	final void handleLoginResponse(Response response) {
		if (response.isSuccess()) {
			// The response is cast to LoginResponse only after it reports success.
			loginManager.updateFromLogin((LoginResponse) response);
			loginManager.bindPushAlias(PushAgent.getInstance(this), null);
			// 关闭登录页，注册页
			EventBus.getDefault().post("", "FINISH_LOGIN_ACTIVITY");
			EventBus.getDefault().post("", "FINISH_REGISTER_ACTIVITY");
			// destination defaults to an empty string and preUserId may be null when their extras
			// were absent.
			loginManager.jumpToDestination(this, destination, preUserId);
		} else {
			CommonUtils.handleException(response);
		}
		// Runs on both success and failure, so the non-cancelable dialog always closes.
		dismissLoading();
	}

	final void dismissLoading() {
		loadingDialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.auth_code_resend:
				Logger.info("B_LOGIN", "ChangePwdActivity -> click resend");
				requestAuthCode();
				break;
			case R.id.btn_change_pwd:
				Logger.info("B_LOGIN", "ChangePwdActivity -> click submit " + changePwdType);
				submit();
				break;
			case R.id.common_head_cancle:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		authCodeTimer.cancel();
		super.onDestroy();
	}
}
