/*
 * Exercises the main screen's More tab and its subpages under Robolectric against a StubServer
 * started for each test, plus the update check MainActivity runs when it starts. moreTab keeps the
 * ActivityController in a field so tearDown can pause, stop and destroy the activity before the
 * server stops. The register helper signs users up straight through AppOpenClient and hands the
 * result to LoginManager, which logs them in. The update check is steered by the update.version,
 * update.size and update.log system properties, and tearDown clears update.version after every
 * test.
 */
package com.taldavan.more;

import static com.taldavan.Screens.type;
import static com.taldavan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pinting.open.base.client.AppOpenClient;
import com.pinting.open.base.request.Request;
import com.pinting.open.pojo.request.index.RegisterRequest;
import com.pinting.open.pojo.request.index.SendCodeRequest;
import com.pinting.open.pojo.response.index.RegisterResponse;
import com.taldavan.R;
import com.taldavan.Screens;
import com.taldavan.home.AttentionActivity;
import com.taldavan.home.MainActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.RegisterDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

/**
 * The More tab (version, info pages and hotline, referrals, feedback, saving the QR code) and the update check,
 * against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {
    private StubServer server;
    /**
     * Set by moreTab and by the startup-check test; stays null when a test never builds
     * MainActivity, which tearDown checks.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        LoginManager.setCurrentUser(null);
    }

    @After
    public void tearDown() {
        // Without this, the next test's MainActivity would be offered the newer version and show
        // the update dialog.
        System.clearProperty("update.version");
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void infoPagesVersionAndHotline() throws Exception {
        MainActivity main = moreTab();
        assertEquals("v1.0.0", ((TextView) main.findViewById(R.id.version_name)).getText().toString());
        int[] rows = {R.id.about_biharbor, R.id.help_center, R.id.harbour_addr, R.id.security_assurance};
        String[] pages = {"more/about/about.html", "more/help/help_center.html", "more/address/address.html",
                "more/safety/safety_guarantee.html"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent web = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("file:///android_asset/" + pages[i], web.getStringExtra("localurl"));
        }
        main.findViewById(R.id.service_tel).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // The hotline row opens the dialer with the number filled in, using ACTION_DIAL rather
        // than placing a call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
    }

    @Test
    public void referralShownAfterInviteeRegisters() throws Exception {
        RegisterResponse inviter = register("13900000021");
        // The inviter is registered and logged in, then logged out so the invitee can register
        // through the screen.
        LoginManager.setCurrentUser(null);
        Intent intent = new Intent().putExtra("PHONE_NUMBER", "13900000022");
        Activity detail = Robolectric.buildActivity(RegisterDetailActivity.class, intent).setup().get();
        waitFor(() -> server.lastCode("13900000022") != null);
        type(detail, R.id.et_auth_code, server.lastCode("13900000022"));
        type(detail, R.id.et_pwd, "pass135");
        type(detail, R.id.et_confirm_pwd, "pass135");
        // The invitee enters the inviter's mobile as the invite code.
        type(detail, R.id.et_invite_code, "13900000021");
        detail.findViewById(R.id.btn_register_finish).performClick();
        // Registration is done once the detail screen has started its next activity.
        waitFor(() -> shadowOf(detail).getNextStartedActivity() != null);

        // The inviter is logged back in from the saved RegisterResponse before the More tab opens.
        LoginManager.getInstance().updateFromRegister(inviter);
        MainActivity main = moreTab();
        main.findViewById(R.id.my_recommend).performClick();
        Activity recommend = Robolectric.buildActivity(MyRecommendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) recommend.findViewById(R.id.recommend_list);
        // The list fills after the request returns, so the test waits for two rows and then reads
        // the row at index 1 for the invitee.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        // The mobile keeps its first three and last four digits, so 13900000022 becomes
        // 139****0022.
        assertEquals("139****0022", ((TextView) row.findViewById(R.id.earning_time)).getText().toString());
        assertEquals("暂未投资", ((TextView) row.findViewById(R.id.earning_abstract)).getText().toString());
    }

    @Test
    public void feedbackSentAndRefusedWhileEmpty() throws Exception {
        register("13900000031");
        MainActivity main = moreTab();
        main.findViewById(R.id.feedback).performClick();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View button = feedback.findViewById(R.id.feedback_btn);
        // The submit button follows the text: disabled when empty, enabled with text, disabled
        // again after clearing.
        assertFalse(button.isEnabled());
        type(feedback, R.id.feedback_edit, "希望增加更多产品");
        assertTrue(button.isEnabled());
        type(feedback, R.id.feedback_edit, "");
        assertFalse(button.isEnabled());
        type(feedback, R.id.feedback_edit, "希望增加更多产品");
        button.performClick();
        // On success the screen finishes, and the toast is checked after that.
        waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckByHandWithAndWithoutNewerVersion() throws Exception {
        MainActivity main = moreTab();
        main.findViewById(R.id.check_new_version).performClick();
        // With no update.version set, the manual check only reports being up to date.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        System.setProperty("update.version", "1.1.0");
        System.setProperty("update.size", "3145728");
        System.setProperty("update.log", "修复已知问题");
        main.findViewById(R.id.check_new_version).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // update.size is in bytes and shown in megabytes with two decimals: 3145728 / 1048576
        // gives 3.00M.
        assertEquals("最新版本：1.1.0\n新版本大小：3.00M\n\n更新内容：\n修复已知问题", text(dialog, R.id.cd_msg_text));
        assertEquals("立即更新", text(dialog, R.id.cd_left_btn));
        assertEquals("以后再说", text(dialog, R.id.cd_right_btn));
        // A manual check hides the ignore checkbox, which the startup check shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.cd_ignore_check).getVisibility());
    }

    @Test
    public void silentCheckAtStartOffersOptionalOrMandatoryUpdate() throws Exception {
        System.setProperty("update.version", "1.1.0");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("以后再说", text(dialog, R.id.cd_right_btn));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cd_ignore_check).getVisibility());
        // The first activity is torn down before a second MainActivity is built.
        controller.pause().stop().destroy();

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.taldavan").versionName = "0.9.0";
        System.setProperty("update.version", "1.0.0");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Compared with the first dialog because getLatestDialog keeps returning it until a new
        // one appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("退出应用", text(ShadowDialog.getLatestDialog(), R.id.cd_right_btn));
    }

    @Test
    public void qrCodeSavedOnLongPress() throws Exception {
        AttentionActivity attention = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        attention.findViewById(R.id.two_code_img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.save_to_phone_btn).performClick();
        // String.valueOf turns a missing toast into null text, so startsWith can run before any
        // toast exists.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存到"));
        String dir = ShadowToast.getTextOfLatestToast().substring("已保存到".length());
        // The toast names the directory after the 已保存到 prefix, and the saved file there must be
        // non-empty.
        assertTrue(dir.endsWith("/taldavan/images/"));
        assertTrue(new File(dir, "two_dimension_code.jpg").length() > 0);
    }

    private MainActivity moreTab() {
        // Kept in the field so tearDown can destroy it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab_more).performClick();
        ShadowLooper.idleMainLooper();
        // Running the main looper and then the pending fragment transactions makes the tab's views
        // exist before callers look them up.
        main.getFragmentManager().executePendingTransactions();
        return main;
    }

    /**
     * Unlike the helper in the login tests, it takes the mobile, leaves the result unchecked and
     * logs the new user in.
     */
    private RegisterResponse register(String mobile) {
        SendCodeRequest code = new SendCodeRequest();
        code.setMobile(mobile);
        send(code);
        RegisterRequest register = new RegisterRequest();
        register.setMobile(mobile);
        register.setPassword("pass135");
        register.setMobileCode(server.lastCode(mobile));
        RegisterResponse user = (RegisterResponse) send(register);
        LoginManager.getInstance().updateFromRegister(user);
        return user;
    }

    private static com.pinting.open.base.response.Response send(Request request) {
        return new AppOpenClient("test").execute(request);
    }

    private static String text(Dialog dialog, int id) {
        // Reads the text of a TextView inside a dialog rather than an activity.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
