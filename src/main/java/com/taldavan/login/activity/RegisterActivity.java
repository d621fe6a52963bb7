/*
 * First step of registration and of password recovery: the user enters a mobile number, which is
 * checked locally and then with the server. The ENTRANCE extra decides the mode. In
 * forgot-password mode a known number goes on to the change-password page; in register mode an
 * unknown number goes on to the detail page, and the opposite cases just show a toast. The
 * asynchronous answer comes back through RegisterWithPhoneCallback into dealWithCheckMobileResult.
 * The page also finishes itself on an event-bus message tagged FINISH_REGISTER_ACTIVITY.
 */
package com.taldavan.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.activity.securitycenter.ChangePwdActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.MFragmentDialog;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.index.CheckMobileResponse;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类描述：注册第一步：输入手机号
 */
public class RegisterActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout cancelLayout;
    private TextView titleView;
    private TextView registerPromptView;

    // 用户输入的手机号码
    private EditText phoneInput;
    // 下一步按钮
    Button nextButton;

    /**
     * Defaults to "" so equals checks and the log line work when no extra is sent.
     */
    private String entrance = "";// 注册页入口
    private String destination = "";// 注册成功后的目的地
    /**
     * Boxed so that "not supplied" (null) differs from any real id; only a non-null value is
     * forwarded.
     */
    private Integer preUserId;// pre_user_id，可能为null

    private MFragmentDialog loadingDialog = new MFragmentDialog();

    /**
     * Created at field initialisation with this activity, before onCreate, and attached to the
     * phone input in initView.
     */
    private TextWatcher phoneWatcher = new PhoneTextWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_LOGIN", "RegisterActivity -> onCreates");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Registered here and unregistered in onDestroy, so finishThis is only reachable while the
        // activity exists.
        EventBus.getDefault().register(this);
        // initData must run before initView, because initView chooses the title and prompt from
        // entrance.
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Register_Phone");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Register_Phone");
        MobclickAgent.onPause(this);
    }

    /**
     * 类描述：初始化方法
     */
    private void initData() {
        // Each key is read only if present, so missing extras keep the field defaults ("" or
        // null).
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("ENTRANCE")) {
                this.entrance = bundle.getString("ENTRANCE");
            }
            if (bundle.containsKey("DESTINATION")) {
                this.destination = bundle.getString("DESTINATION");
            }
            if (bundle.containsKey("pre_user_id")) {
                // getInt returns a primitive that is boxed here, so once the key exists preUserId
                // is non-null.
                this.preUserId = bundle.getInt("pre_user_id");
            }
        }
        Logger.info("B_LOGIN", "RegisterActivity -> initData entrance:" + entrance + ", destination:" + destination);
    }

    /**
     * 类描述：初始化view
     */
    private void initView() {
        // 标题栏布局
        cancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
        cancelLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        registerPromptView = (TextView) findViewById(R.id.click_register_prompt);
        // 设置标题文字
        if ("ENTRANCE_FORGOT_PWD".equals(this.entrance)) {
            registerPromptView.setVisibility(View.GONE);
            titleView.setText(getResources().getString(R.string.find_login_pwd));
        } else {
            titleView.setText(getResources().getString(R.string.register));
            setRegisterPrompt();
        }
        // 获取输入的手机号码
        phoneInput = (EditText) findViewById(R.id.register_phone_input);
        phoneInput.addTextChangedListener(phoneWatcher);
        // 下一步按钮
        nextButton = (Button) findViewById(R.id.btn_register_next);
        // Disabled until the watcher decides the number is complete; submitPhone still
        // re-validates on click.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
    }

    private void setRegisterPrompt() {
        String clickRegisterPrompt = getResources().getString(R.string.click_register_prompt);
        SpannableString styledText = new SpannableString(clickRegisterPrompt);
        // The span runs from the first occurrence of the agreement title to the end of the prompt
        // text. It depends on the localized string containing that title.
        styledText.setSpan(new RegisterAgreementSpan(this),
                clickRegisterPrompt.indexOf("《注册协议》"),
                clickRegisterPrompt.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerPromptView.setText(styledText);
        // A transparent highlight hides the tap background, and LinkMovementMethod is what makes
        // the span receive clicks.
        registerPromptView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        registerPromptView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 检验手机号码输入，并发起下一步请求
    private void submitPhone() {
        String phoneNumber = phoneInput.getText().toString();
        // An invalid number stops here with a toast and no dialog, so nothing needs dismissing.
        if (!CommonUtils.isMobileNumber(phoneNumber)) {
            CommonUtils.showCenterToast(this,
                    getResources().getString(R.string.mobile_does_not_meet_the_spec));
            return;
        }
        // 显示等待进度框
        loadingDialog.setMessage(getResources().getString(R.string.pls_wait));
        loadingDialog.setShowProgress(true);
        // Non-cancelable, so the user cannot start a second check while one is pending.
        // dealWithCheckMobileResult dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show(getFragmentManager(), "1");
        // 开始检查手机号码
        LoginManager.getInstance().checkMobile(phoneNumber, new RegisterWithPhoneCallback(this, phoneNumber));
    }

    /**
     * 处理检验手机号码结果
     * @param response 检验结果
     * @param phoneNumber 手机号
     */
    final void dealWithCheckMobileResult(Response response, String phoneNumber) {
        Logger.info("B_LOGIN", "RegisterActivity -> dealWithCheckMobileResult");
        if (response.isSuccess()) {
            // The cast assumes the successful response of checkMobile is a CheckMobileResponse.
            CheckMobileResponse checkMobileResponse = (CheckMobileResponse) response;
            // The four outcomes: forgot-password with a known number opens ChangePwdActivity, and
            // with an unknown number shows a toast. Register with a known number shows a toast,
            // and with an unknown number opens RegisterDetailActivity.
            if ("ENTRANCE_FORGOT_PWD".equals(this.entrance)) {
                if (checkMobileResponse.isExist()) {
                    Logger.info("B_LOGIN", "RegisterActivity -> forgot pwd: mobile is registered");
                    Intent intent = new Intent(this, ChangePwdActivity.class);
                    intent.putExtra("PHONE_NUMBER", phoneNumber);
                    intent.putExtra("CHANGE_PWD_TYPE", "FORGOT_LOGIN_PWD");
                    intent.putExtra("DESTINATION", destination);
                    if (preUserId != null) {
                        intent.putExtra("pre_user_id", preUserId);
                    }
                    // This activity is not finished here; it stays on the stack behind the next
                    // page.
                    startActivity(intent);
                } else {
                    Logger.error("B_LOGIN", "RegisterActivity -> forgot pwd: mobile is unregistered");
                    CommonUtils.showCenterToast(this,
                            getResources().getString(R.string.mobile_is_unregistered));
                }
            } else {
                if (checkMobileResponse.isExist()) {
                    Logger.error("B_LOGIN", "RegisterActivity -> register: mobile is registered");
                    CommonUtils.showCenterToast(this,
                            getResources().getString(R.string.mobile_is_registered));
                } else {
                    Logger.info("B_LOGIN", "RegisterActivity -> register: mobile is unregistered");
                    // 转入注册详细信息页
                    Intent intent = new Intent(this, RegisterDetailActivity.class);
                    intent.putExtra("PHONE_NUMBER", phoneNumber);
                    intent.putExtra("DESTINATION", destination);
                    // Unlike the forgot-password branch, pre_user_id is not passed on to the
                    // detail page.
                    startActivity(intent);
                }
            }
        } else {
            CommonUtils.handleException(response);
        }
        // 取消等待进度框
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_register_next:
                // 开始检验输入是否合法，然后发起下一步请求
                Logger.info("B_LOGIN", "RegisterActivity -> click next");
                submitPhone();
                break;
            case R.id.common_head_cancle:
                // 关闭此页至上一级
                Logger.info("B_LOGIN", "RegisterActivity -> click goback");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        Logger.info("B_LOGIN", "RegisterActivity -> onDestroy");
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscriber(tag = "FINISH_REGISTER_ACTIVITY")
    private void finishThis(String msg) {
        Logger.info("B_LOGIN", "RegisterActivity -> finishThis");
        finish();
    }

}
