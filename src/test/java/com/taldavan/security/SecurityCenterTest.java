/*
 * Drives the security-centre, payback, password and message screens under Robolectric against a
 * local StubServer, for a user that setUp registers fresh for each test. Two kinds of helper work
 * together: direct backend calls through AppOpenClient arrange or check server state without the
 * UI, and view helpers click rows, fill the latest dialog and follow the intents that screens
 * start. Replies arrive asynchronously, so each step polls with waitFor until the view or server
 * shows the result before moving on. The server and userId fields are per-test state that setUp
 * must fill before any helper that uses them runs.
 */
package com.taldavan.security;

import static com.taldavan.Screens.nextStarted;
import static com.taldavan.Screens.text;
import static com.taldavan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pinting.open.base.client.AppOpenClient;
import com.pinting.open.base.request.Request;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.request.asset.SafeCenterRequest;
import com.pinting.open.pojo.request.asset.SafePayPasswordSetRequest;
import com.pinting.open.pojo.request.index.LoginRequest;
import com.pinting.open.pojo.request.index.RegisterRequest;
import com.pinting.open.pojo.request.index.SendCodeRequest;
import com.pinting.open.pojo.request.product.NoBindOrderRequest;
import com.pinting.open.pojo.request.product.NoBindPreOrderRequest;
import com.pinting.open.pojo.response.asset.SafeCenterResponse;
import com.pinting.open.pojo.response.index.RegisterResponse;
import com.pinting.open.pojo.response.product.NoBindPreOrderResponse;
import com.taldavan.R;
import com.taldavan.Screens;
import com.taldavan.assets.activity.MsgCenterActivity;
import com.taldavan.assets.activity.MsgDetailActivity;
import com.taldavan.assets.activity.securitycenter.ChangePwdActivity;
import com.taldavan.assets.activity.securitycenter.PayBackActivity;
import com.taldavan.assets.activity.securitycenter.SecurityCenterActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.CoinPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/**
 * Security centre (payback path, pay and login passwords, gesture status) and the message list and detail, against
 * the stand-in server, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityCenterTest {
    /**
     * Used for the SMS code, registration and login, and as the key for server.lastCode lookups.
     */
    private static final String MOBILE = "13900000001";
    private StubServer server;
    /**
     * The id from the registration reply; every direct request that names a user sends it.
     */
    private Integer userId;

    /**
     * SendCodeRequest must go first, because registration reads the code the server recorded for
     * MOBILE.
     */
    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        SendCodeRequest code = new SendCodeRequest();
        code.setMobile(MOBILE);
        send(code);
        RegisterRequest register = new RegisterRequest();
        register.setMobile(MOBILE);
        register.setPassword("pass135");
        register.setMobileCode(server.lastCode(MOBILE));
        RegisterResponse user = (RegisterResponse) send(register);
        userId = user.getUserId();
        // Signs the app in from the registration reply, so the activities open as this user
        // without the login screen.
        LoginManager.getInstance().updateFromRegister(user);
    }

    @After
    public void tearDown() {
        // Each setUp starts a new server through Screens.startServer, so each test's server is
        // stopped here.
        server.stop();
    }

    @Test
    public void paybackPathChangedToCardAndBack() throws Exception {
        buyWithNewCard();
        setPayPwd("pay135");
        ActivityController<SecurityCenterActivity> center = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        waitText(center.get(), R.id.payback_path_value, "账户余额");

        // true because the path still shows the balance; openPayback checks the matching intent
        // extra.
        PayBackActivity payback = openPayback(center.get(), true);
        waitText(payback, R.id.payback_card_name, "工商银行(7890)");
        // Choosing the card raises a confirm dialog, and its right button applies the change.
        payback.findViewById(R.id.payback_card_column).performClick();
        click(R.id.cd_right_btn);
        assertTrue(((RadioButton) payback.findViewById(R.id.payback_to_card_rb)).isChecked());
        // Polls the server directly until it stores a card id, so the refresh below reads the new
        // path.
        waitFor(() -> safeCenter().getCardId() != null);
        // Pausing and resuming makes the centre fetch and redraw the payback path.
        center.pause().resume();
        waitText(center.get(), R.id.payback_path_value, "工商银行(7890)");

        // false now, because the path is the card.
        payback = openPayback(center.get(), false);
        payback.findViewById(R.id.payback_to_balance_column).performClick();
        click(R.id.cd_right_btn);
        // Switching back to the balance clears the card id on the server.
        waitFor(() -> safeCenter().getCardId() == null);
        center.pause().resume();
        waitText(center.get(), R.id.payback_path_value, "账户余额");
    }

    @Test
    public void payPasswordSetThenChangedThenWrongOneRefused() throws Exception {
        ActivityController<SecurityCenterActivity> controller = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        SecurityCenterActivity center = controller.get();
        // "未设置" shows while the user has no pay password.
        waitText(center, R.id.tv_transaction_password_edit, "未设置");
        // With no pay password, the payback row's dialog leads to the set-password screen (mode
        // SET_PAY_PWD) through its right button.
        center.findViewById(R.id.payback_path).performClick();
        click(R.id.cd_right_btn);
        // Set mode takes no old password, so null leaves that field empty.
        changePwd(center, "SET_PAY_PWD", null, "pay135");
        controller.pause().resume();
        waitText(center, R.id.tv_transaction_password_edit, "修改");

        center.findViewById(R.id.transaction_password).performClick();
        // Change mode needs the old password, pay135.
        changePwd(center, "PAY_PWD", "pay135", "pay246");

        // pay135 is now wrong; the reply counts down from 5 tries to 4, and no PayBackActivity
        // starts.
        enterPayPwd(center, "pay135");
        waitFor(() -> dialogMessage().equals("密码输入错误，您还有4次机会"));
        assertEquals(null, shadowOf(center).getNextStartedActivity());
    }

    @Test
    public void fifthWrongPayPasswordLeadsToForgotThenReset() throws Exception {
        setPayPwd("pay135");
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        waitText(center, R.id.tv_transaction_password_edit, "修改");
        // The space fails the local format check with a toast, and this does not use a try: the
        // loop below still starts at 4 left.
        enterPayPwd(center, "pay 135");
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        // Each wrong entry lowers the count, 4, 3, 2, 1; the fifth wrong entry below goes past it.
        for (int left = 4; left >= 1; left--) {
            submitPayPwd("wrong1");
            String msg = "密码输入错误，您还有" + left + "次机会";
            waitFor(() -> dialogMessage().equals(msg));
            click(R.id.cd_right_btn); // try again: the pay-password dialog anew
        }
        submitPayPwd("wrong1");
        waitFor(() -> dialogMessage().equals("支付密码错误次数过多，请找回密码"));
        // Confirming leads to the forgot-password screen.
        click(R.id.cd_right_btn);
        Intent intent = nextStarted(center);
        assertEquals("FORGOT_PAY_PWD", intent.getStringExtra("CHANGE_PWD_TYPE"));

        // Robolectric records started intents but does not launch them, so the screen is built by
        // hand from the intent.
        ChangePwdActivity forgot = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        waitFor(() -> !forgot.findViewById(R.id.auth_code_resend).isEnabled()); // code sent
        ((EditText) forgot.findViewById(R.id.et_auth_code)).setText(server.lastCode(MOBILE));
        ((EditText) forgot.findViewById(R.id.et_new_pwd)).setText("pay246");
        ((EditText) forgot.findViewById(R.id.et_confirm_pwd)).setText("pay246");
        forgot.findViewById(R.id.btn_change_pwd).performClick();
        // The screen finishing is taken as the reset being accepted.
        waitFor(forgot::isFinishing);
        // The new password is accepted after the lockout, and the payback screen starts.
        enterPayPwd(center, "pay246");
        assertEquals(PayBackActivity.class.getName(), nextStarted(center).getComponent().getClassName());
    }

    @Test
    public void loginPasswordChangedAndNewOneLogsIn() throws Exception {
        ActivityController<SecurityCenterActivity> controller = Robolectric.buildActivity(SecurityCenterActivity.class).setup();
        SecurityCenterActivity center = controller.get();
        waitText(center, R.id.tv_transaction_password_edit, "未设置");
        // the gesture status shows while the user has no gesture
        View gestureStatus = center.findViewById(R.id.gesture_pwd_status);
        assertEquals(View.VISIBLE, gestureStatus.getVisibility());
        // The status hides only after the resume reloads it.
        LoginManager.saveGesture("0124");
        controller.pause().resume();
        waitFor(() -> gestureStatus.getVisibility() == View.GONE);
        // The help row opens a page bundled with the app, passed in the "localurl" extra.
        center.findViewById(R.id.know_about_payback).performClick();
        assertEquals("file:///android_asset/security/know_huikuan/safe_remittance_path.html",
                nextStarted(center).getStringExtra("localurl"));

        center.findViewById(R.id.login_password).performClick();
        changePwd(center, "LOGIN_PWD", "pass135", "pass246");
        // A one-slot array holds the callback's reply, since the lambda can only capture an
        // effectively final variable.
        Response[] reply = new Response[1];
        LoginManager.getInstance().login(MOBILE, "pass246", response -> reply[0] = response);
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0].isSuccess());
        // A direct request shows that the old password no longer works.
        assertFalse(login("pass135").isSuccess());
    }

    @Test
    public void messageListedAndOpened() throws Exception {
        buyWithNewCard();
        // Preset to 2 so that the final check shows the list screen reset it, at the latest by
        // pause.
        CoinPrefs.putInt("unread_msg_count", 2);
        ActivityController<MsgCenterActivity> controller = Robolectric.buildActivity(MsgCenterActivity.class).setup();
        MsgCenterActivity center = controller.get();
        ListView list = (ListView) center.findViewById(R.id.msg_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Builds the first row from the adapter, both to read its title and to pass it to
        // performItemClick.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("购买成功", ((TextView) row.findViewById(R.id.msg_list_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent intent = shadowOf(center).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), intent.getComponent().getClassName());
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, intent).setup().get();
        waitText(detail, R.id.msg_detail_title, "购买成功");
        // 1000.0 is the amount buyWithNewCard sent.
        assertTrue(text(detail, R.id.msg_detail_content).contains("投资金额1000.0元"));
        controller.pause();
        assertEquals(0, CoinPrefs.getInt("unread_msg_count", -1));
    }

    /** Clicks the payback row, enters the pay password and opens the PayBackActivity it starts. */
    private PayBackActivity openPayback(SecurityCenterActivity center, boolean balance) throws Exception {
        // Assumes the pay password is pay135.
        enterPayPwd(center, "pay135");
        Intent intent = nextStarted(center);
        // The default !balance makes a missing extra fail the check in either case.
        assertEquals(balance, intent.getBooleanExtra("isPaybackBalance", !balance));
        return Robolectric.buildActivity(PayBackActivity.class, intent).setup().get();
    }

    private static void enterPayPwd(SecurityCenterActivity center, String pwd) {
        center.findViewById(R.id.payback_path).performClick();
        submitPayPwd(pwd);
    }

    private static void submitPayPwd(String pwd) {
        // Must run while the pay-password dialog is the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cd_edit_input)).setText(pwd);
        dialog.findViewById(R.id.cd_left_btn).performClick();
    }

    /** Opens the ChangePwdActivity the screen started in the given mode, submits and waits for it to finish. */
    private void changePwd(Activity from, String type, String oldPwd, String newPwd) throws Exception {
        // Takes the intent the screen started and checks its CHANGE_PWD_TYPE before building the
        // screen.
        Intent intent = nextStarted(from);
        assertEquals(type, intent.getStringExtra("CHANGE_PWD_TYPE"));
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        // null means the mode has no old-password field to fill.
        if (oldPwd != null) {
            ((EditText) change.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        }
        ((EditText) change.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) change.findViewById(R.id.et_confirm_pwd)).setText(newPwd);
        change.findViewById(R.id.btn_change_pwd).performClick();
        // Waits for the screen to finish, which the tests treat as the server accepting the
        // change.
        waitFor(change::isFinishing);
    }

    private void setPayPwd(String pwd) {
        // Sets the pay password on the server directly, skipping the UI.
        SafePayPasswordSetRequest request = new SafePayPasswordSetRequest();
        request.setUserId(userId);
        request.setPayPassWord(pwd);
        assertTrue(send(request).isSuccess());
    }

    private void buyWithNewCard() {
        NoBindPreOrderRequest pre = new NoBindPreOrderRequest();
        pre.setUserId(userId);
        pre.setAmount(1000.0);
        pre.setProductId(1);
        pre.setBankId(1);
        // The screens show this card as "工商银行(7890)", its last four digits.
        pre.setCardNo("6222021234567890");
        pre.setUserName("张三");
        pre.setIdCard("110105199003071239");
        pre.setMobile(MOBILE);
        NoBindOrderRequest order = new NoBindOrderRequest();
        order.setUserId(userId);
        // send(pre) runs before lastCode is read on the next line, so the code read is one
        // recorded after the pre-order.
        order.setOrderNo(((NoBindPreOrderResponse) send(pre)).getOrderNo());
        order.setVerifyCode(server.lastCode(MOBILE));
        assertTrue(send(order).isSuccess());
    }

    private Response login(String password) {
        // Goes straight to the server and leaves LoginManager's signed-in state as it is.
        LoginRequest request = new LoginRequest();
        request.setMobile(MOBILE);
        request.setPassword(password);
        return send(request);
    }

    /**
     * The tests read a null cardId here as the balance path and a set one as the card path.
     */
    private SafeCenterResponse safeCenter() {
        SafeCenterRequest request = new SafeCenterRequest();
        request.setUserId(userId);
        return (SafeCenterResponse) send(request);
    }

    private static Response send(Request request) {
        // In the AppOpenClient shown, failures come back as unsuccessful replies rather than
        // exceptions.
        return new AppOpenClient("test").execute(request);
    }

    private static void click(int id) {
        // The view id must belong to the dialog that is latest when this is called.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The message of the latest dialog; "" for one without (the loading dialog). */
    private static String dialogMessage() {
        // The loading dialog has no message view, so "" keeps waitFor polling until the real
        // dialog appears.
        View message = ShadowDialog.getLatestDialog().findViewById(R.id.cd_msg_text);
        return message == null ? "" : ((TextView) message).getText().toString();
    }

    private static void waitText(Activity activity, int id, String expected) throws Exception {
        // Polls because the text is filled in only after an asynchronous reply.
        waitFor(() -> text(activity, id).equals(expected));
    }
}
