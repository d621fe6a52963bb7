/*
 * Exercises MainActivity's tab bar, its launch extras and the screens it opens, under Robolectric,
 * with a StubServer answering the app's requests. Each test builds the activity through start,
 * which stores the controller so tearDown can close it before the server stops. A test signs in by
 * registering a fresh account with the SMS code the server last issued, then handing the response
 * to LoginManager. Fragment checks go through shown, which flushes the main looper and pending
 * fragment transactions before reading what sits in the main frame.
 */
package com.taldavan.home;

import static com.taldavan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pinting.open.base.client.AppOpenClient;
import com.pinting.open.base.request.Request;
import com.pinting.open.pojo.request.index.RegisterRequest;
import com.pinting.open.pojo.request.index.SendCodeRequest;
import com.pinting.open.pojo.response.index.RegisterResponse;
import com.taldavan.R;
import com.taldavan.Screens;
import com.taldavan.home.fragment.HomeFragment;
import com.taldavan.home.fragment.LicaiFragment;
import com.taldavan.home.fragment.MoreFragment;
import com.taldavan.home.fragment.MyAssetFragment;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.more.ShareFriendsActivity;
import com.taldavan.more.WebActivity;
import com.taldavan.view.IndicatorView;
import com.taldavan.view.NestViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import stubserver.StubServer;

/** The main screen: its tabs, launch extras, the Home tab against the stand-in server, and the web pages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private StubServer server;
    /**
     * Holds the controller from the most recent start; tests that start another activity close the
     * earlier one themselves.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = Screens.startServer();
        // Every test starts signed out, so tabs that need an account take the login path.
        LoginManager.setCurrentUser(null);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void tabsSwitchAndMyAssetsAsksForLogin() throws Exception {
        MainActivity main = start(null);
        assertTrue(shown(main) instanceof HomeFragment);
        main.findViewById(R.id.tab_more).performClick();
        assertTrue(shown(main) instanceof MoreFragment);
        assertEquals(main.getResources().getColor(R.color.main_color),
                ((TextView) main.findViewById(R.id.tab_more)).getCurrentTextColor());

        main.findViewById(R.id.tab_my).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Tapping My assets while signed out does not switch tabs: it opens the login with the
        // assets destination, and More stays shown.
        assertEquals("DESTINATION_ASSETS", login.getStringExtra("DESTINATION"));
        assertTrue(shown(main) instanceof MoreFragment);

        // Recreation keeps the selected tab; controller.get() now returns the new instance, so
        // main must be fetched again.
        controller.recreate();
        main = controller.get();
        assertTrue(shown(main) instanceof MoreFragment);

        signIn("13900000011");
        main.findViewById(R.id.tab_my).performClick();
        assertTrue(shown(main) instanceof MyAssetFragment);
        TextView phone = (TextView) main.findViewById(R.id.phone_num);
        // The phone is masked by keeping the first three and last four digits, so 13900000011
        // becomes 139****0011. The profile fills in asynchronously, hence the wait.
        waitFor(() -> "139****0011".equals(phone.getText().toString()));
    }

    @Test
    public void launchExtrasOpenTheirScreen() throws Exception {
        // With goFlag 3, appPage picks the target: 2 opens the Licai tab, 17 opens
        // AttentionActivity and 3 opens My assets.
        Intent launch = new Intent().putExtra("goFlag", "3").putExtra("appPage", "2");
        MainActivity main = start(launch);
        assertTrue(shown(main) instanceof LicaiFragment);

        // start replaces the controller field and tearDown closes only the last one, so each
        // earlier activity is closed here.
        controller.pause().stop().destroy();
        launch = new Intent().putExtra("goFlag", "3").putExtra("appPage", "17");
        main = start(launch);
        assertEquals(AttentionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // My assets while signed out: the login opens and the Home tab stays; after the login My assets shows
        controller.pause().stop().destroy();
        main = start(new Intent().putExtra("goFlag", "3").putExtra("appPage", "3"));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(shown(main) instanceof HomeFragment);
        signIn("13900000013");
        // Builds a login screen from the captured intent and runs the destination routing a
        // finished login would run; this switches the still-open main screen to My assets.
        LoginManager.getInstance().jumpToDestination(Robolectric.buildActivity(LoginActivity.class, login).setup().get(),
                login.getStringExtra("DESTINATION"), null);
        assertTrue(shown(main) instanceof MyAssetFragment);

        controller.pause().stop().destroy();
        // goFlag 1 opens its url in WebActivity, passed on as the weburl extra, rather than
        // switching a tab.
        main = start(new Intent().putExtra("goFlag", "1").putExtra("url", "http://127.0.0.1/notice"));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("weburl"));
    }

    @Test
    public void homeShowsServerFiguresAndBannerOpensLicai() throws Exception {
        MainActivity main = start(null);
        TextView marquee = (TextView) main.findViewById(R.id.platform_data_marquee);
        // The figures arrive from the server asynchronously, so the full text is checked only once
        // one of them shows.
        waitFor(() -> marquee.getText().toString().contains("8800笔"));
        assertTrue(marquee.getText().toString().endsWith("平台累计投资8800笔，投资总额120000000元，为用户赚取收益3560000元"));
        assertEquals("7.2% - 9.5%", ((TextView) main.findViewById(R.id.home_rate)).getText().toString());
        NestViewPager banner = (NestViewPager) main.findViewById(R.id.banner_viewpager);
        // The test expects five pages from the adapter but only three indicator dots.
        waitFor(() -> banner.getAdapter().getCount() == 5);
        assertEquals(3, ((IndicatorView) main.findViewById(R.id.banner_indicator)).getChildCount());
        // Back on the tab the banners load again: their pages take the place of the old ones.
        waitFor(() -> banner.getChildCount() == 3);
        // Keeps a reference to a current page. After pause and resume it must leave the pager,
        // which shows the pages were rebuilt rather than kept.
        View page = banner.getChildAt(0);
        controller.pause().resume();
        waitFor(() -> banner.indexOfChild(page) < 0);
        assertEquals(3, banner.getChildCount());

        // A DOWN and an UP at the same point 50 ms apart act as a tap on page 3, which switches to
        // the Licai tab.
        banner.setCurrentItem(3);
        long now = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(shown(main) instanceof LicaiFragment);
    }

    @Test
    public void webPageOpensTheAppsOwnPage() throws Exception {
        MainActivity main = start(null);
        main.findViewById(R.id.tab_more).performClick();
        // Called only to flush the tab switch, so that help_center exists before it is clicked.
        shown(main);
        main.findViewById(R.id.help_center).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.webview);
        assertEquals("file:///android_asset/more/help/help_center.html", shadowOf(view).getLastLoadedUrl());
        String[] pages = {"more/about/about.html", "more/address/address.html", "more/help/help_center.html",
                "more/safety/safety_guarantee.html", "security/know_huikuan/safe_remittance_path.html"};
        for (String page : pages) {
            // A Scanner with the \A delimiter returns the whole stream as one token, so each
            // listed asset is read in full and must contain a title tag; the asset path is the
            // failure message.
            assertTrue(page, new java.util.Scanner(web.getAssets().open(page), "UTF-8").useDelimiter("\\A").next()
                    .contains("<title>"));
        }
    }

    @Test
    public void inviteFriendsShowsReferralPageAndShares() throws Exception {
        signIn("13900000012");
        MainActivity main = start(null);
        main.findViewById(R.id.yaoqing_btn).performClick();
        ShareFriendsActivity share = Robolectric.buildActivity(ShareFriendsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        WebView page = (WebView) share.findViewById(R.id.share_webview);
        // The referral URL ends with the signed-in user's id.
        assertEquals("http://127.0.0.1:8090/micro2.0/more/toRecommendApp?type=android&userId="
                + LoginManager.getCurrentUser().getUserId(), shadowOf(page).getLastLoadedUrl());
        share.findViewById(R.id.common_head_confirm).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser that wraps the send intent; the send intent's text must
        // end with the URL the page loaded.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(share.getString(R.string.share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(shadowOf(page).getLastLoadedUrl()));
    }

    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Idling first lets click handlers run their posted work; executing pending transactions then
     * attaches the fragment before main_frame is looked up.
     */
    private static Object shown(Activity activity) {
        ShadowLooper.idleMainLooper();
        activity.getFragmentManager().executePendingTransactions();
        return activity.getFragmentManager().findFragmentById(R.id.main_frame);
    }

    private void signIn(String mobile) {
        SendCodeRequest code = new SendCodeRequest();
        code.setMobile(mobile);
        // The server's last code for this mobile comes from this send, so it must run before the
        // register request reads it.
        send(code);
        RegisterRequest register = new RegisterRequest();
        register.setMobile(mobile);
        register.setPassword("pass135");
        register.setMobileCode(server.lastCode(mobile));
        LoginManager.getInstance().updateFromRegister((RegisterResponse) send(register));
    }

    private static com.pinting.open.base.response.Response send(Request request) {
        // Builds a new client for each request.
        return new AppOpenClient("test").execute(request);
    }
}
