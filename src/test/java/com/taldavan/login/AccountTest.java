/*
 * Drives the login, registration, forgotten-password and logout screens under Robolectric against
 * a StubServer that setUp starts and tearDown stops for every test. Most tests first register
 * MOBILE directly through AppOpenClient requests in register, then build the activity under test,
 * type into its fields with the Screens helpers, click a button and build the next activity from
 * the intent the previous one started. The server's lastCode lookup supplies the SMS code a user
 * would read. LoginManager's static current user is cleared before each test so a login cannot
 * carry over from one test to the next.
 */
package com.taldavan.login;

import static com.taldavan.Screens.nextStarted;
import static com.taldavan.Screens.text;
import static com.taldavan.Screens.type;
import static com.taldavan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pinting.open.base.client.AppOpenClient;
import com.pinting.open.base.request.Request;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.request.index.LoginRequest;
import com.pinting.open.pojo.request.index.RegisterRequest;
import com.pinting.open.pojo.request.index.SendCodeRequest;
import com.pinting.open.pojo.response.index.LoginResponse;
import com.taldavan.R;
import com.taldavan.Screens;
import com.taldavan.assets.activity.securitycenter.ChangePwdActivity;
import com.taldavan.assets.activity.securitycenter.SecurityCenterActivity;
import com.taldavan.home.AgreementActivity;
import com.taldavan.home.MainActivity;
import com.taldavan.login.activity.GetRedEnvelopeActivity;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.login.activity.RegisterActivity;
import com.taldavan.login.activity.RegisterDetailActivity;
import com.taldavan.persistence.CoinPrefs;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.StubServer;

/** Accounts (log in, register with the red packet, forgotten login password, log out) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Every helper here registers, logs in or requests codes for this one number only.
     */
    private static final String MOBILE = "13900000002";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // The current user is held statically by LoginManager, so it outlives the test instance
        // that set it.
        LoginManager.setCurrentUser(null);
    }

    @After
    public void tearDown() {
        // Runs after failing tests too, so the next test's setUp starts its own server.
        server.stop();
    }

    @Test
    public void loginOpensDestinationAndStoresUser() throws Exception {
        register("pass135");
        // DESTINATION picks the screen a successful login opens; here it must be
        // SecurityCenterActivity.
        Intent open = new Intent().putExtra("DESTINATION", "DESTINATION_SECURITY_CENTER");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
        type(login, R.id.username_input, MOBILE);
        // With the five-character pass1 typed, the login button stays disabled; the registered
        // password typed next is what logs in.
        type(login, R.id.password_input, "pass1");
        assertFalse(login.findViewById(R.id.login_btn).isEnabled());
        type(login, R.id.password_input, "pass135");
        login.findViewById(R.id.login_btn).performClick();

        assertEquals(SecurityCenterActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // Login starts the destination and also finishes itself.
        assertTrue(login.isFinishing());
        // The logged-in mobile is persisted through CoinPrefs, not only held in LoginManager.
        assertEquals(MOBILE, CoinPrefs.loadUserFunds().getMobile());
        String userId = "" + LoginManager.getCurrentUser().getUserId();
        // The push alias of type TaldaVan is bound to the user id as a string; the test waits for
        // it rather than asserting it at once.
        waitFor(() -> userId.equals(PushAgent.getInstance(login).getAlias("TaldaVan")));
        Application app = RuntimeEnvironment.getApplication();
        // The first broadcast the app sends after login must carry the DIALOG_SET_GESTURE action.
        assertEquals("com.taldavan.action.DIALOG_SET_GESTURE", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void registerWithSmsCodeShowsRedPacket() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The agreement link is a ClickableSpan inside the prompt text, so the test takes the
        // first span and calls its onClick with the prompt view.
        TextView prompt = (TextView) register.findViewById(R.id.click_register_prompt);
        ((Spanned) prompt.getText()).getSpans(0, prompt.length(), ClickableSpan.class)[0].onClick(prompt);
        Intent agreement = shadowOf(register).getNextStartedActivity();
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        assertEquals("注册协议", text(page, R.id.agreement_title));
        // Only the end of the weburl extra is checked, so the host in front of it may vary.
        assertTrue(agreement.getStringExtra("weburl").endsWith("micro2.0/agreement/register?type=android"));

        // Next stays disabled until a phone number is typed.
        assertFalse(register.findViewById(R.id.btn_register_next).isEnabled());
        type(register, R.id.register_phone_input, MOBILE);
        register.findViewById(R.id.btn_register_next).performClick();
        // Building the detail screen from the started intent carries the phone number across,
        // which the sent-to label then shows.
        RegisterDetailActivity detail = Robolectric.buildActivity(RegisterDetailActivity.class, nextStarted(register)).setup().get();
        assertEquals("验证码短信已发送至" + MOBILE, text(detail, R.id.yanzhengma_will_send));
        // Opening the detail screen requests a code itself; the test waits until the server holds
        // one for MOBILE and the resend button has been disabled.
        waitFor(() -> server.lastCode(MOBILE) != null && !detail.findViewById(R.id.btn_auth_code_resend).isEnabled());
        SendCodeRequest again = new SendCodeRequest(); // until the code begins with 0
        again.setMobile(MOBILE);
        // Sends up to 200 extra requests straight to the server; if no code with a leading 0 turns
        // up, the test goes on with the last one.
        for (int i = 0; i < 200 && !server.lastCode(MOBILE).startsWith("0"); i++) {
            send(again);
        }
        type(detail, R.id.et_auth_code, server.lastCode(MOBILE));
        type(detail, R.id.et_pwd, "pass135");
        type(detail, R.id.et_confirm_pwd, "pass135");
        detail.findViewById(R.id.btn_register_finish).performClick();

        Intent packet = nextStarted(detail);
        // AMOUNT is read as a double with default 0, so a missing extra fails the 10.0 check.
        assertEquals(GetRedEnvelopeActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(10.0, packet.getDoubleExtra("AMOUNT", 0), 0);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Unlike the register helper, registering through the screen also logs the new user in.
        assertEquals(MOBILE, LoginManager.getCurrentUser().getMobile());
        // The push alias thread handed the result to the screen and ended.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().endsWith("RegisterMessagePoster")));
        // The red-packet screen is built from the same intent, so its text takes the amount from
        // AMOUNT and shows 10元.
        GetRedEnvelopeActivity red = Robolectric.buildActivity(GetRedEnvelopeActivity.class, packet).setup().get();
        assertTrue(text(red, R.id.get_red_envelope_text).contains("10元"));
        red.findViewById(R.id.immediate_use_btn).performClick();
        // Tapping immediate_use_btn finishes the red-packet screen.
        assertTrue(red.isFinishing());
    }

    @Test
    public void forgottenLoginPasswordResetThenLogsIn() throws Exception {
        register("pass135");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_password_text).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        // The forgotten-password link reuses RegisterActivity, put into reset mode by the ENTRANCE
        // extra; the title check confirms the switch.
        assertEquals("ENTRANCE_FORGOT_PWD", forgot.getStringExtra("ENTRANCE"));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, forgot).setup().get();
        assertEquals("找回登录密码", text(register, R.id.common_head_title));
        type(register, R.id.register_phone_input, MOBILE);
        register.findViewById(R.id.btn_register_next).performClick();

        Intent intent = nextStarted(register);
        // In reset mode Next opens ChangePwdActivity with CHANGE_PWD_TYPE set to FORGOT_LOGIN_PWD
        // instead of the registration detail screen.
        assertEquals("FORGOT_LOGIN_PWD", intent.getStringExtra("CHANGE_PWD_TYPE"));
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();
        waitFor(() -> server.lastCode(MOBILE) != null && !change.findViewById(R.id.auth_code_resend).isEnabled());
        type(change, R.id.et_new_pwd, "word246");
        type(change, R.id.et_confirm_pwd, "word246");
        // Matching new passwords alone do not enable the button; the SMS code must be typed as
        // well.
        assertFalse(change.findViewById(R.id.btn_change_pwd).isEnabled());
        type(change, R.id.et_auth_code, server.lastCode(MOBILE));
        change.findViewById(R.id.btn_change_pwd).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertEquals(MOBILE, LoginManager.getCurrentUser().getMobile());
        // After the reset the user is logged in on MainActivity and the earlier login screen is
        // finished too.
        assertTrue(login.isFinishing());
        // The old password is now refused by the server, so the reset reached it.
        assertFalse(login("pass135").isSuccess());
    }

    @Test
    public void logoutClearsUserAndOpensLogin() throws Exception {
        register("pass135");
        LoginManager manager = LoginManager.getInstance();
        // Logs in without any screen: the LoginResponse fills LoginManager, and the alias is then
        // bound with a null second argument.
        manager.updateFromLogin((LoginResponse) login("pass135"));
        PushAgent push = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        manager.bindPushAlias(push, null);
        // Waits until the alias is set so that logout has one to remove.
        waitFor(() -> push.getAlias("TaldaVan") != null);
        SecurityCenterActivity center = Robolectric.buildActivity(SecurityCenterActivity.class).setup().get();
        center.findViewById(R.id.btn_logout).performClick();

        Intent intent = nextStarted(center);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Logout returns to LoginActivity with DESTINATION_ASSETS as the screen to open after the
        // next login.
        assertEquals("DESTINATION_ASSETS", intent.getStringExtra("DESTINATION"));
        assertFalse(LoginManager.isLogged());
        assertNull(CoinPrefs.loadUserFunds());
        // Both CoinPrefs records are cleared, not only the current user.
        assertNull(CoinPrefs.loadAccountFunds());
        waitFor(() -> push.getAlias("TaldaVan") == null);
    }

    @Test
    public void passwordChecks() {
        LoginManager manager = LoginManager.getInstance();
        // checkPasswordInput returns a message, or the empty string when both entries pass; the
        // cases are a four-character password, one containing a space, mismatched entries, aAaaaa
        // counting as repeated characters despite its capital, then the ascending 123456 and
        // descending fedcba runs.
        assertEquals("您输入的密码不符合规范", manager.checkPasswordInput("ab12", "ab12"));
        assertEquals("您输入的密码不符合规范", manager.checkPasswordInput("ab 1234", "ab 1234"));
        assertEquals("两次输入的密码不一致", manager.checkPasswordInput("pass135", "pass136"));
        assertEquals("为了您的账户安全，请勿使用相同字符为密码", manager.checkPasswordInput("aAaaaa", "aAaaaa"));
        assertEquals("为了您的账户安全，请勿使用连续字符为密码", manager.checkPasswordInput("123456", "123456"));
        assertEquals("为了您的账户安全，请勿使用连续字符为密码", manager.checkPasswordInput("fedcba", "fedcba"));
        assertEquals("", manager.checkPasswordInput("pass135", "pass135"));
    }

    @Test
    public void wrongPasswordRegisteredMobileAndWrongSmsCodeRefused() throws Exception {
        register("pass135");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username_input, MOBILE);
        type(login, R.id.password_input, "pass999");
        login.findViewById(R.id.login_btn).performClick();
        // The refusal toast arrives after the server answers, so the test waits for it.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.isLogged());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone_input, "1390000");
        register.findViewById(R.id.btn_register_next).performClick();
        // The seven-digit number is refused at once: its toast is asserted without waiting.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_phone_input, MOBILE);
        register.findViewById(R.id.btn_register_next).performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // The already-registered number is refused and no next screen is started.
        assertNull(shadowOf(register).getNextStartedActivity());

        Intent open = new Intent().putExtra("PHONE_NUMBER", "13900000003");
        // A second, never-registered number opens the detail screen directly through PHONE_NUMBER.
        RegisterDetailActivity detail = Robolectric.buildActivity(RegisterDetailActivity.class, open).setup().get();
        waitFor(() -> server.lastCode("13900000003") != null);
        // The wrong code is whichever of 111111 and 222222 differs from the real one, so it can
        // never match by chance.
        String wrong = server.lastCode("13900000003").equals("111111") ? "222222" : "111111";
        type(detail, R.id.et_auth_code, wrong);
        type(detail, R.id.et_pwd, "pass135");
        type(detail, R.id.et_confirm_pwd, "pass135");
        detail.findViewById(R.id.btn_register_finish).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.isLogged());
    }

    /** Registers MOBILE on the server (SMS code, then sign-up), outside the app. */
    private void register(String password) {
        // A code is requested first so that lastCode has one to copy into the sign-up.
        SendCodeRequest code = new SendCodeRequest();
        code.setMobile(MOBILE);
        send(code);
        RegisterRequest request = new RegisterRequest();
        request.setMobile(MOBILE);
        request.setPassword(password);
        request.setMobileCode(server.lastCode(MOBILE));
        // Fails the test if the server refuses the sign-up.
        assertTrue(send(request).isSuccess());
    }

    private static Response login(String password) {
        // Logs MOBILE in directly through the client; callers either cast the result to
        // LoginResponse or only check isSuccess.
        LoginRequest request = new LoginRequest();
        request.setMobile(MOBILE);
        request.setPassword(password);
        return send(request);
    }

    private static Response send(Request request) {
        // Each request goes through a new AppOpenClient built with test, and its Response is
        // returned to the caller.
        return new AppOpenClient("test").execute(request);
    }
}
