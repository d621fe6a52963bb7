/*
 * Screen for moving balance to the payback card. onCreate asks AssetsManager for the withdrawal
 * index, and WithdrawIndexCallback stores it in indexResponse and calls bindIndex, which shows the
 * card label and uses the maximum amount as the hint. Submit parses the amount, refuses anything
 * below 1, and opens the pay password dialog. checkPayPwd closes that dialog, shows a loading
 * dialog and asks the server to verify the password, and withdrawBalance builds the request from
 * userId, cardId, the stored amount and the password. The package-private fields and final methods
 * are what the callback and listener classes call.
 */
package com.taldavan.assets.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.CustomDialog;
import com.taldavan.view.MFragmentDialog;
import com.pinting.open.pojo.response.asset.WithdrawalIndexResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Withdraws balance to the payback card: amount, then the pay password (CheckPayPasswordCallback),
 * then the withdrawal (WithdrawCallback).
 */
public class WithdrawActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout cancelButton;
    private TextView titleView;
    private TextView cardNameView;
    private EditText amountEdit;
    private TextView allButton;
    private Button submitButton;

    private Resources resources;
    private MFragmentDialog loadingDialog;
    /**
     * Set at submit and read later by withdrawBalance, so the amount sent is the one checked at
     * submit, not whatever the field holds by then.
     */
    private double amount;

    /**
     * Null until WithdrawIndexCallback succeeds; onClick checks it before using it.
     */
    WithdrawalIndexResponse indexResponse;
    CustomDialog payPwdDialog;
    CustomDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_ASSET", "WithdrawActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        resources = getResources();
        initViews();
        // getCurrentUser() is dereferenced directly, so this screen needs a logged-in user.
        AssetsManager.getInstance().getWithdrawalIndex(LoginManager.getCurrentUser().getUserId(), new WithdrawIndexCallback(this));
    }

    private void initViews() {
        cancelButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(resources.getString(R.string.withdraw));
        cardNameView = (TextView) findViewById(R.id.tixian_card_name);
        amountEdit = (EditText) findViewById(R.id.tixian_edit);
        allButton = (TextView) findViewById(R.id.tixian_all);
        allButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.tixian_submit);
        submitButton.setOnClickListener(this);
    }

    final void bindIndex() {
        cardNameView.setText(CommonUtils.formatCardLabel(indexResponse.getBankName(), indexResponse.getCardNo(), null));
        amountEdit.setHint(String.format(resources.getString(R.string.maximum_withdraw),
                CommonUtils.formatMoney(indexResponse.getAvailableBalance())));
    }

    /**
     * 输入支付密码 dialog
     */
    final void showPayPwdDialog() {
        payPwdDialog = new CustomDialog(this);
        payPwdDialog.setTitleAndMessage(resources.getString(R.string.pls_enter_taldavan_pay_pwd), "")
                .setLeftButtonWithColor(resources.getString(R.string.custom_dialog_btn),
                        R.drawable.custom_dialog_btn_selector_maincolor)
                .setCancelable(false)
                .setButtonClickListener(new VerifyPayPasswordListener(this));
        // The dialog's only button starts out disabled.
        payPwdDialog.setLeftEnabled(resources, false);
        payPwdDialog.initEditBoxWithRightText(false, false, false);
        // Input is limited to 16 characters and masked as a password.
        payPwdDialog.setInputOptions(16, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                resources.getString(R.string.pls_enter_pay_pwd));
        payPwdDialog.addInputWatcher(new PayPasswordTextWatcher(this));
        payPwdDialog.show();
    }

    /**
     * pwd goes both to the check and to CheckPayPasswordCallback.
     */
    final void checkPayPwd(String pwd) {
        payPwdDialog.dismiss();
        // The loading dialog is built once and reused by later checks.
        if (loadingDialog == null) {
            loadingDialog = new MFragmentDialog();
            loadingDialog.setCancelable(false);
            loadingDialog.setShowProgress(true);
            loadingDialog.setMessage(resources.getString(R.string.pls_wait));
        }
        loadingDialog.show(getFragmentManager(), "1");
        AssetsManager.getInstance().checkPayPassword(LoginManager.getCurrentUser().getUserId(), pwd,
                new CheckPayPasswordCallback(this, pwd));
    }

    /**
     * 支付密码错误提示: below 5 failures the right button retries, from 5 on it finds the password.
     */
    final void showErrorPayPasswordDialog(int errorNum) {
        String msg;
        String yesTitle;
        // Example: errorNum 3 gives "您还有2次机会" with a retry button; errorNum 5 or more switches to
        // the find-password text and button. PasswordErrorListener also receives errorNum.
        if (errorNum >= 5) {
            msg = resources.getString(R.string.pay_pwd_err_num_so_much);
            yesTitle = resources.getString(R.string.find_pwd);
        } else {
            msg = "密码输入错误，您还有" + (5 - errorNum) + "次机会";
            yesTitle = resources.getString(R.string.try_again);
        }
        tipDialog = new CustomDialog(this);
        tipDialog.setTitleAndMessage("", msg)
                .setLeftButton(resources.getString(R.string.cancel))
                .setRightButtonWithColor(yesTitle, resources.getColor(R.color.main_color))
                .setCancelable(false)
                .setButtonClickListener(new PasswordErrorListener(this, errorNum));
        tipDialog.setMessageGravity(Gravity.CENTER);
        tipDialog.show();
    }

    /**
     * cardId comes from the index reply, so this must run only after indexResponse is set.
     */
    final void withdrawBalance(String pwd) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", LoginManager.getCurrentUser().getUserId());
        params.put("cardId", indexResponse.getCardId());
        params.put("amount", amount);
        params.put("payPassword", pwd);
        AssetsManager.getInstance().withdrawBalance(params, new WithdrawCallback(this));
    }

    @SuppressLint("NewApi")
    final void dismissLoading() {
        // From HONEYCOMB_MR1 on, dismissAllowingStateLoss is used; it allows the dismissal even
        // after the activity's state has been saved.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            loadingDialog.dismissAllowingStateLoss();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                finish();
                break;
            case R.id.tixian_all:
                if (indexResponse != null) {
                    // Fills in the full balance as String.valueOf text; for example, 1234.5
                    // becomes "1234.5", which submit parses back.
                    amountEdit.setText(String.valueOf(indexResponse.getAvailableBalance()));
                }
                break;
            case R.id.tixian_submit:
                // Until the withdrawal index has arrived there is no card to withdraw to.
                if (indexResponse == null) {
                    break;
                }
                // Example: "0.5" parses to 0.5 and is refused below, while "100" goes on to the
                // password dialog.
                amount = CommonUtils.parseDoubleSafe(amountEdit.getText().toString());
                if (amount < 1) {
                    CommonUtils.showCenterToast(this, resources.getString(R.string.tixian_amount_must_morethan_1));
                } else {
                    showPayPwdDialog();
                }
                break;
            default:
                break;
        }
    }
}
