/*
 * Hub for account security: it shows the payback path, the pay-password status and the
 * gesture-password status, and routes to the screens that change them. Each onResume reads the
 * local gesture flag and asks the server for the account info through SecurityCenterCallback.
 * accountInfo and refreshPage are package-private and are used to show that info; the click
 * handlers treat a null accountInfo as not yet loaded. Changing the payback path first goes
 * through pay-password checks: a set-password prompt, an entry dialog, checkPayPwd with a loading
 * spinner and a server check, and showPayPwdError for wrong attempts. Logout clears the session
 * and sends the user to login.
 */
package com.taldavan.assets.activity.securitycenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.model.SecurityCenterInfo;
import com.taldavan.more.WebActivity;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.CustomDialog;
import com.taldavan.view.MFragmentDialog;

import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

/**
 * 账户安全中心: payback path, pay password, login password, gesture password and logout.
 * 
 */
public class SecurityCenterActivity extends SuperActivity implements
		View.OnClickListener {

	private LinearLayout headCancelColumn;
	private TextView headTitleView;

	private LinearLayout paybackPathColumn;
	private LinearLayout transactionPwdColumn;
	private LinearLayout loginPwdColumn;
	private LinearLayout gesturePwdColumn;
	private LinearLayout knowPaybackColumn;

	private TextView paybackPathValue;
	private TextView transactionPwdStatus;
	private TextView gesturePwdStatus;
	
	/**
	 * Recreated each time showEnterPayPwdDialog runs. checkPayPwd dismisses it once the format
	 * check passes.
	 */
	CustomDialog payPwdDialog;
	/**
	 * Whether a gesture password is stored locally for the user. It is refreshed on every
	 * onResume and only controls the gesture status label.
	 */
	private boolean hasGesturePwd;//加载页面时，是否设置过手势密码

	/** The "set a pay password first" prompt or the wrong pay password tip, whichever was shown last. */
	CustomDialog tipDialog;

	private Button logoutButton;
	
	/**
	 * Created lazily on the first valid checkPayPwd and reused after that. dismissLoading assumes
	 * it already exists.
	 */
	private MFragmentDialog loadingDialog;
	/**
	 * Stays null until the account info has loaded. clickPaybackPath, clickPayPwd and the
	 * login-password click check for null, but refreshPage does not.
	 */
	SecurityCenterInfo accountInfo;
	Resources resources;

	private AssetsManager assetService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_ASSET", "SecurityCenterActivity -> onCreate");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_center);

		// Must be assigned before initViews, which reads resources for the header title.
		resources = getResources();
		assetService = AssetsManager.getInstance();

		initViews();
	}

	@Override
	protected void onResume() {
		Logger.info("B_ASSET", "SecurityCenterActivity -> onResume");

		// Reloads on every resume, so status changes made on the screens opened from here appear
		// when the user returns.
		loadAccountInfo();

		super.onResume();

		// umeng
		MobclickAgent.onPageStart("SecurityCenter");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		Logger.info("B_ASSET", "SecurityCenterActivity -> onPause");

		super.onPause();

		MobclickAgent.onPageEnd("SecurityCenter");
		MobclickAgent.onPause(this);
	}

	/**
	 * 加载 账户安全信息
	 */
	private void loadAccountInfo() {
		// Set synchronously before the server request, so whichever refreshPage follows sees the
		// current gesture state. Both calls assume a logged-in user.
		hasGesturePwd = !TextUtils.isEmpty(CoinPrefs.getGesture(LoginManager
				.getCurrentUser().getUserId()));
		assetService.getSafeCenter(LoginManager.getCurrentUser().getUserId(),
				new SecurityCenterCallback(this));
	}

	/**
	 * 刷新页面
	 */
	final void refreshPage() {
		Logger.info("B_ASSET",
				"SecurityCenterActivity -> refreshPage info:"
						+ accountInfo.toString());
		String paybackPath = accountInfo.getBankName();
		// Without a card ID only the bank name is shown. With one, the last four digits of the
		// card number are appended, for example a number ending in 8899 gives the bank name with
		// "(8899)".
		if (accountInfo.getCardId() != null) {
			String number = accountInfo.getCardNo();
			paybackPath += "(" + number.substring(number.length() - 4, number.length())
					+ ")";
		}
		paybackPathValue.setText(paybackPath);

		// No pay password shows the "not set" text in the main color as a prompt. Otherwise the
		// "edit" text is shown in the secondary text color.
		if (!accountInfo.isHavePayPassword()) {
			transactionPwdStatus.setText(resources
					.getString(R.string.not_set));
			transactionPwdStatus.setTextColor(resources
					.getColor(R.color.main_color));
		} else {
			transactionPwdStatus.setText(resources.getString(R.string.edit));
			transactionPwdStatus.setTextColor(resources
					.getColor(R.color.second_type_text));
		}

		// The gesture status label is shown only while no gesture password is stored locally.
		if (hasGesturePwd) {
			gesturePwdStatus.setVisibility(View.GONE);
		} else {
			gesturePwdStatus.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		headCancelColumn = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancelColumn.setOnClickListener(this);
		headTitleView = (TextView) findViewById(R.id.common_head_title);
		headTitleView.setText(resources
				.getString(R.string.account_security_center));

		paybackPathColumn = (LinearLayout) findViewById(R.id.payback_path);
		paybackPathColumn.setOnClickListener(this);
		paybackPathValue = (TextView) findViewById(R.id.payback_path_value);
		transactionPwdColumn = (LinearLayout) findViewById(R.id.transaction_password);
		transactionPwdColumn.setOnClickListener(this);
		transactionPwdStatus = (TextView) findViewById(R.id.tv_transaction_password_edit);
		loginPwdColumn = (LinearLayout) findViewById(R.id.login_password);
		loginPwdColumn.setOnClickListener(this);
		gesturePwdColumn = (LinearLayout) findViewById(R.id.gesture_pwd);
		gesturePwdColumn.setOnClickListener(this);

		// The gesture status text has no listener; taps are handled by the gesture row.
		gesturePwdStatus = (TextView) findViewById(R.id.gesture_pwd_status);

		knowPaybackColumn = (LinearLayout) findViewById(R.id.know_about_payback);
		knowPaybackColumn.setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.btn_logout);
		logoutButton.setOnClickListener(this);
	}

	/**
	 * 点击-安全回款通道
	 */
	final void clickPaybackPath() {
		if (accountInfo == null) {
			Logger.error("B_ASSET",
					"SecurityCenterActivity -> clickPayBack info is null");
			return;
		}

		// Changing the payback path is gated on the pay password: users without one are sent to
		// set it, and others must enter it.
		if (!accountInfo.isHavePayPassword()) { // 未设置交易密码
			showSetPayPwdDialog();
		} else { // 已设置交易密码
			showEnterPayPwdDialog();
		}
	}

	/**
	 * 请先设置交易密码 dialog
	 */
	private void showSetPayPwdDialog() {
		Logger.info("B_ASSET", "SecurityCenterActivity -> dialogPlsSetPayPwd");
		tipDialog = new CustomDialog(this);
		tipDialog
				.setTitleAndMessage("", resources.getString(R.string.pls_set_pay_pwd_first))
				.setLeftButton(resources.getString(R.string.cancel))
				.setRightButtonWithColor(
						resources.getString(R.string.goto_set),
						resources.getColor(R.color.main_color))
				.setCancelable(false)
				.setButtonClickListener(new SetPayPwdDialogListener(this));
		tipDialog.setMessageGravity(Gravity.CENTER);
		tipDialog.show();
	}

	/**
	 * 输入交易密码 dialog
	 */
	private void showEnterPayPwdDialog() {
		Logger.info("B_ASSET", "SecurityCenterActivity -> dialogEnterPayPwd");
		int horizontalMargin, verticalMargin;
		payPwdDialog = new CustomDialog(this);
		payPwdDialog
				.setTitleAndMessage(resources.getString(R.string.pls_enter_taldavan_pay_pwd), "")
				.setLeftButtonWithColor(resources.getString(R.string.custom_dialog_btn),
						R.drawable.custom_dialog_btn_selector_maincolor)
				.setCancelable(false)
				.setButtonClickListener(new VerifyPayPwdListener(this));
		// The single confirm button starts disabled. The input watcher added below is attached to
		// the same dialog.
		payPwdDialog.setLeftEnabled(resources, false);
		payPwdDialog.initEditBoxWithRightText(false, false, false);
		payPwdDialog.setInputOptions(16,
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				resources.getString(R.string.pls_enter_pay_pwd));
		payPwdDialog.setInputBackground(R.color.custom_dialog_edit_bg);
		payPwdDialog.setInputHintColor(resources
				.getColor(R.color.second_type_text));
		horizontalMargin = resources
				.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		verticalMargin = resources.getDimensionPixelSize(R.dimen.text_vertical_margin);
		// Margins are passed as vertical, horizontal, vertical, horizontal, taken from the two
		// dimension resources read just above.
		payPwdDialog.setInputMargins(verticalMargin, horizontalMargin,
				verticalMargin, horizontalMargin);
		// PayPwdTextWatcher receives this activity and watches the password box.
		payPwdDialog.addInputWatcher(new PayPwdTextWatcher(this));
		payPwdDialog.show();
	}

	/**
	 * 检查 交易密码
	 */
	void checkPayPwd(String pwd) {
		// The password format is checked before any request. On failure a toast
		// is shown and the input dialog stays open.
		if (!CommonUtils.isValidPassword(pwd)) {
			Logger.info("B_ASSET", "SecurityCenterActivity checkPayPwd pwd is not eligible");
			CommonUtils.showCenterToast(this, resources
					.getString(R.string.password_does_not_meet_the_spec));
		} else {
			// The order matters: the input dialog closes, then the loading dialog appears, and
			// only then is the request sent, so its reply always finds a spinner to dismiss.
			payPwdDialog.dismiss();
			if (loadingDialog == null) {
				loadingDialog = new MFragmentDialog();
				loadingDialog.setCancelable(false);
				loadingDialog.setShowProgress(true);
				loadingDialog.setMessage(resources.getString(R.string.pls_wait));
			}
			// The same fragment tag is used on every show because the single loadingDialog
			// instance is reused.
			loadingDialog.show(getFragmentManager(), "1");
			assetService.checkPayPassword(LoginManager.getCurrentUser()
					.getUserId(), pwd, new CheckPayPwdCallback(this));
		}
	}

	@SuppressLint("NewApi")
	final void dismissLoading() {
		// On API 12 and later dismissAllowingStateLoss is used, which does not throw if the
		// activity state has already been saved when the reply arrives. Older versions fall back
		// to plain dismiss.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			loadingDialog.dismissAllowingStateLoss();
		} else {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 交易密码错误提示
	 * 
	 */
	void showPayPwdError(int errorNum) {
		Logger.info("B_ASSET", "SecurityCenterActivity -> dialogPwdError errorCount:" + errorNum);
		tipDialog = new CustomDialog(this);
		String msg = null;
		String yesTitle = null;
		// Five or more failures switch the dialog to the too-many-attempts message with a
		// find-password button. Below that it shows the remaining attempts, for example errorNum 2
		// gives 3 chances with a try-again button.
		if (errorNum >= 5) {
			msg = resources.getString(R.string.pay_pwd_err_num_so_much);
			yesTitle = resources.getString(R.string.find_pwd);
		} else {
			msg = "密码输入错误，您还有" + (5 - errorNum) + "次机会";
			yesTitle = resources.getString(R.string.try_again);
		}
		tipDialog.setTitleAndMessage("", msg)
				.setLeftButton(
						resources.getString(R.string.cancel))
				.setRightButtonWithColor(yesTitle,
						resources.getColor(R.color.main_color))
				.setCancelable(false)
				.setButtonClickListener(
						new PwdErrorDialogListener(this, errorNum));
		tipDialog.setMessageGravity(Gravity.CENTER);
		tipDialog.show();
	}

	/**
	 * 点击-交易密码
	 */
	private void clickPayPwd() {
		if (accountInfo == null) {
			Logger.error("B_ASSET",
					"SecurityCenterActivity -> clickPayPwd info is null");
		} else {
			Intent intent = new Intent(SecurityCenterActivity.this,
					ChangePwdActivity.class);
			// The type extra is SET_PAY_PWD when no pay password exists, which makes
			// PwdInputWatcher skip the old-password requirement, and PAY_PWD otherwise.
			if (!accountInfo.isHavePayPassword()) {
				intent.putExtra("CHANGE_PWD_TYPE", "SET_PAY_PWD");
			} else {
				intent.putExtra("CHANGE_PWD_TYPE", "PAY_PWD");
			}
			startActivity(intent);
		}
	}

	/**
	 * 退出
	 */
	private void logout() {
		Logger.info("B_ASSET", "SecuritySenterActivity -> logout");
		// The session is cleared first, then the GOTO_HOME event is posted on the default
		// EventBus, then the login screen opens with DESTINATION_ASSETS and this activity
		// finishes.
		LoginManager.getInstance().logout(this);

		//返回首页
		EventBus.getDefault().post("", "GOTO_HOME");
		
		Intent intent = new Intent(SecurityCenterActivity.this,
				LoginActivity.class);
		intent.putExtra("DESTINATION",
				"DESTINATION_ASSETS");
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.payback_path: // 安全回款通道 click
			Logger.info("B_ASSET", "SecurityCenterActivity -> click payback path");
			clickPaybackPath();
			break;
		case R.id.transaction_password: // 交易密码 click
			Logger.info("B_ASSET", "SecurityCenterActivity -> click transaction pwd");
			clickPayPwd();
			break;
		case R.id.login_password: // 登录密码 click
			Logger.info("B_ASSET", "SecurityCenterActivity -> click login pwd");
			// The intent does not use accountInfo. The check only blocks the tap until the account
			// info has loaded.
			if (accountInfo == null) {
				Logger.error("B_ASSET",
						"SecurityCenterActivity -> click login pwd info is null");
			} else {
				Intent intent = new Intent(SecurityCenterActivity.this,
						ChangePwdActivity.class);
				intent.putExtra("CHANGE_PWD_TYPE", "LOGIN_PWD");
				startActivity(intent);
			}
			break;
		case R.id.gesture_pwd: // 手势密码 click
			Logger.info("B_ASSET", "SecurityCenterActivity -> click gesture password");
			// The gesture screen opens without waiting for accountInfo, unlike the password rows.
			startActivity(new Intent(SecurityCenterActivity.this,
					GestureCenterActivity.class));
			break;
		case R.id.know_about_payback: // 了解安全回款 click
			Logger.info("B_ASSET", "SecurityCenterActivity -> know payback");
			Intent intent = new Intent(this, WebActivity.class);
			// WebActivity receives the path of a bundled HTML page under the app assets through
			// the localurl extra.
			intent.putExtra("localurl",
					"file:///android_asset/security/know_huikuan/safe_remittance_path.html");
			startActivity(intent);
			break;
		case R.id.btn_logout: // 退出 click
			logout();
			break;
		case R.id.common_head_cancle: // 取消 click
			Logger.info("B_ASSET", "SecurityCenterActivity -> click goback");
			finish();
			break;
		default:
			break;
		}
	}

}
