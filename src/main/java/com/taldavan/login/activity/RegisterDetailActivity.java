/*
 * Second registration step. It sends an SMS code as soon as the page opens, then collects the
 * code, password, confirmation and optional invite code and submits them. The results return
 * through helper objects that all receive this activity: RegisterResultHandler,
 * RegisterFormWatcher, ResendCodeTimer and the callbacks. Those objects reach the package-private
 * fields below. On a successful registration the account is updated, a push alias is bound and the
 * red-packet query follows through queryRegisterRedPacket.
 */
package com.taldavan.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.MFragmentDialog;
import com.pinting.open.pojo.response.index.RegisterResponse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：注册第二步：填写详细信息
 */
public class RegisterDetailActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout cancelLayout;
    private TextView titleView;

    // 上一页中输入的手机号码
    private String phoneNumber = "";
    String destination = "";// 注册成功后的目的地

    /**
     * Set in initData to the LoginManager singleton; every request in this class goes through it.
     */
    LoginManager accountManager;

    private TextView promptView;
    EditText authCodeInput; // 手机验证码
    EditText pwdInput;// 密码输入
    EditText confirmPwdInput; // 确认密码输入
    private EditText inviteCodeInput; // 邀请码输入
    Button resendButton; // 重新发送验证码按钮
    Button finishButton; // 完成注册按钮

    /**
     * Shown by doRegister. This class dismisses it only on a failed registration, so on success it
     * stays up while the follow-up steps run.
     */
    MFragmentDialog loadingDialog = new MFragmentDialog();

    /**
     * Set to true only by the resend button and never cleared in this class, so it tells later
     * code that a resend happened.
     */
    boolean isResend = false; // 是否重发验证码

    Handler handler = new RegisterResultHandler(this);

    private TextWatcher textWatcher = new RegisterFormWatcher(this);

    /**
     * 61 seconds in 1-second ticks. It is created here but not started in this class; it is
     * cancelled in onDestroy.
     */
    CountDownTimer countDownTimer = new ResendCodeTimer(this, 61 * 1000, 1 * 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_LOGIN", "RegisterDetailActivity -> onCreates");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_detail);
        initData();
        initView();
        // The first code is requested right after the views exist, so the user need not tap resend
        // to get it.
        requestAuthCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Register");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Register");
        MobclickAgent.onPause(this);
    }

    private void initData() {
        accountManager = LoginManager.getInstance();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("PHONE_NUMBER")) {
                phoneNumber = bundle.getString("PHONE_NUMBER");
            }
            if (bundle.containsKey("DESTINATION")) {
                this.destination = bundle.getString("DESTINATION");
            }
        }
        Logger.info("B_LOGIN", "RegisterDetailActivity -> initData phone:" + phoneNumber + ", destination:" + this.destination);
    }

    /**
     * 类描述：初始化view
     */
    private void initView() {
        // 标题栏
        cancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
        cancelLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.register));

        // 显示提示自动获取验证码
        promptView = (TextView) findViewById(R.id.yanzhengma_will_send);
        String promptFormat = getResources().getString(R.string.auth_send_prompt);
        // Fills the phone number into the prompt's format placeholder. If no PHONE_NUMBER extra
        // arrived, the empty default is used.
        String prompt = String.format(promptFormat, phoneNumber);
        promptView.setText(prompt);
        // 重发按钮
        resendButton = (Button) findViewById(R.id.btn_auth_code_resend);
        resendButton.setOnClickListener(this);
        // 验证码输入
        authCodeInput = (EditText) findViewById(R.id.et_auth_code);
        // The same watcher instance is on all three required fields; the invite-code field gets
        // none, so it never affects the button.
        authCodeInput.addTextChangedListener(textWatcher);
        // 密码输入
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        pwdInput.addTextChangedListener(textWatcher);
        // 密码确认
        confirmPwdInput = (EditText) findViewById(R.id.et_confirm_pwd);
        confirmPwdInput.addTextChangedListener(textWatcher);
        // 邀请码输入
        inviteCodeInput = (EditText) findViewById(R.id.et_invite_code);
        // 完成按钮
        finishButton = (Button) findViewById(R.id.btn_register_finish);
        // Starts disabled; the watcher turns it on according to the three watched fields.
        finishButton.setEnabled(false);
        finishButton.setOnClickListener(this);
    }

    // 检验提交输入，并开始注册请求
    private void doRegister() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard before any toast or dialog appears.
        imm.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);

        // 获取输入
        String authCode = authCodeInput.getText().toString();
        String loginPwd = pwdInput.getText().toString();
        String confirmPwd = confirmPwdInput.getText().toString();

        // 检验用户输入
        String errorMsg = accountManager.checkPasswordInput(loginPwd, confirmPwd);
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showCenterToast(this, errorMsg);
        } else {
            // 显示等待对话框
            loadingDialog.setMessage(getResources().getString(R.string.pls_wait));
            loadingDialog.setShowProgress(true);
            loadingDialog.setCancelable(false);
            loadingDialog.show(getFragmentManager(), "1");
            // 开始注册请求
            Map<String,String> map = new HashMap<>();
            map.put("mobile", this.phoneNumber);
            map.put("password", loginPwd);
            map.put("mobileCode", authCode);
            String inviteCode = inviteCodeInput.getText().toString();//邀请码[ 可不输]
            if(!TextUtils.isEmpty(inviteCode)){
                // The invite code is optional: it is sent under recommendId only when non-empty,
                // otherwise the key is left out.
                map.put("recommendId", inviteCode);
            }
            accountManager.register(map, new RegisterDetailCallback(this));
        }
    }

    /**
     * 处理注册反馈的结果
     * @param response 注册结果
     */
    void dealWithRegisterResult(RegisterResponse response) {
        // On success the order is: store the user info, bind the device to the user for push, then
        // count the event. The push binding's callback object receives the response for the next
        // step.
        if (response.isSuccess()) {
            Logger.info("B_LOGIN", "RegisterDetailActivity -> register success");
            // 更新用户信息
            accountManager.updateFromRegister(response);
            // 绑定deviceToken与userID
            PushAgent pushAgent = PushAgent.getInstance(this);
            accountManager.bindPushAlias(pushAgent, new RegisterMessagePoster(this, response));
            // 统计注册
            MobclickAgent.onEvent(this, "register");
        } else {
            // Only the failure branch closes the dialog, so the user can correct input and try
            // again.
            CommonUtils.handleException(response);
            loadingDialog.dismiss();
        }
    }

    // 根据注册反馈的userID发起后续请求
    final void queryRegisterRedPacket(RegisterResponse response) {
        // Uses the user id from the registration response.
        accountManager.registerRedPacket(response.getUserId(), new RegisterRedEnvelopeCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_auth_code_resend:
                // 重发验证码
                Logger.info("B_LOGIN", "RegisterDetailActivity -> click resend");
                // The flag is raised before the request so that state is already set when the send
                // callback runs.
                isResend = true;
                requestAuthCode();
                break;
            case R.id.btn_register_finish:
                // 检验输入，并完成注册
                Logger.info("B_LOGIN", "RegisterDetailActivity -> click register");
                doRegister();
                break;
            case R.id.common_head_cancle:
                // 关闭此页至上一级
                Logger.info("B_LOGIN", "RegisterDetailActivity -> click goback");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not reach an activity that is being destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    // 请求注册验证码, 用户点击重发验证码时可调用
    private void requestAuthCode() {
        // Used both on create and on resend; the result goes to SendAuthCodeCallback with this
        // activity.
        accountManager.sendCode(phoneNumber, new SendAuthCodeCallback(this));
    }

}
