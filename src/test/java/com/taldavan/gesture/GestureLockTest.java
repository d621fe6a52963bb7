/*
 * Drives the gesture-lock screens under Robolectric by simulating finger drags over the pattern
 * grid, then checks the tip text, the stored pattern hash, the sign-in state, dialogs and the next
 * started activity. Each test starts from the same signed-in user with the static lock flags
 * cleared, so lock state from one test does not carry into the next. The forgotten-gesture test
 * registers an account against a local StubServer, so the password check goes over HTTP; it polls
 * the main looper until the asynchronous reply arrives. The auto-lock test advances the
 * Robolectric main-looper clock instead of waiting in real time.
 */
package com.taldavan.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.pinting.open.base.client.AppOpenClient;
import com.pinting.open.pojo.request.index.RegisterRequest;
import com.pinting.open.pojo.request.index.SendCodeRequest;
import com.pinting.open.pojo.response.index.RegisterResponse;
import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.activity.securitycenter.ChangePwdActivity;
import com.taldavan.assets.activity.securitycenter.GestureCenterActivity;
import com.taldavan.home.MainActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.GestureVerifyActivity;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.login.activity.SetGestureActivity;
import com.taldavan.model.UserInfo;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.util.crypto.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The gesture lock (setting, unlocking, wrong patterns, forgotten gesture, turning it off, the first-login prompt) and the auto-lock, patterns drawn by touch on the 3x3 grid (nodes 1-9 row by row). */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    /**
     * Node string passed to draw; the tests compare the stored gesture with the MD5 of this same
     * digit string.
     */
    private static final String PATTERN = "1235";

    @Before
    public void signIn() {
        UserInfo user = new UserInfo();
        user.setUserId(7);
        user.setMobile("13800000007");
        LoginManager.setCurrentUser(user);
        // These are static setters on SuperActivity, so they are reset before every test;
        // otherwise a lock left by an earlier test could redirect the screens under test.
        SuperActivity.setNeedShowGesture(false);
        SuperActivity.setGestureLocked(false);
    }

    @Test
    public void setPatternTwiceThenUnlockWithIt() {
        SetGestureActivity set = Robolectric.buildActivity(SetGestureActivity.class).setup().get();
        TextView tip = (TextView) set.findViewById(R.id.tip);
        // Three nodes fall below the minimum the tip names, so no first pattern is recorded; the
        // next draw still counts as the first.
        draw(set, "123");
        assertEquals(set.getString(R.string.zhishaolianjiesigedian), tip.getText().toString());
        draw(set, PATTERN);
        assertEquals(set.getString(R.string.set_gesture_pattern_again), tip.getText().toString());
        // A mismatch on the second draw keeps the first pattern, since one more matching draw is
        // enough to finish.
        draw(set, "1478");
        assertEquals(set.getString(R.string.liangci_shezhi_tuan_buyizhi), tip.getText().toString());
        draw(set, PATTERN);
        assertTrue(set.isFinishing());
        assertEquals(Md5Util.md5(PATTERN), LoginManager.loadGesture());

        // the launch of a signed-in user with a gesture
        GestureVerifyActivity verify = verify("DESTINATION_LAUNCH_GESTURE");
        // Drawing the saved pattern on the launch destination finishes the lock screen and
        // forwards to MainActivity.
        draw(verify, PATTERN);
        assertTrue(verify.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPatternCountsDownAndFifthSignsOut() {
        // Stores the hash directly, so this test does not need to go through SetGestureActivity.
        LoginManager.saveGesture(Md5Util.md5(PATTERN));
        GestureVerifyActivity verify = verify("DESTINATION_LAUNCH_GESTURE");
        draw(verify, "9876");
        TextView tip = (TextView) verify.findViewById(R.id.tip);
        // One wrong draw leaves 4 tries, so five wrong draws are allowed in all; the loop below
        // makes the fifth.
        assertEquals(String.format(verify.getString(R.string.gesture_code_error), 4), tip.getText().toString());
        for (int i = 0; i < 4; i++) {
            draw(verify, "9876");
        }
        // After the fifth failure, the stored gesture for user 7 is emptied and the user is signed
        // out before the dialog shows.
        assertEquals("", CoinPrefs.getGesture(7));
        assertFalse(LoginManager.isLogged());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView loginAgain = (TextView) dialog.findViewById(R.id.cd_left_btn);
        assertEquals(verify.getString(R.string.login_again), loginAgain.getText().toString());
        loginAgain.performClick();
        Intent login = shadowOf(verify).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries the id of the user who was just signed out as pre_user_id.
        assertEquals(7, login.getExtras().getInt("pre_user_id"));
    }

    @Test
    public void forgottenGestureChecksLoginPassword() throws Exception {
        // Port 0 lets the system pick a free port; the system property set next puts that port
        // into the server URL.
        StubServer server = StubServer.start(0);
        try {
            System.setProperty("taldavan.server", "http://127.0.0.1:" + server.port() + "/");
            AppOpenClient client = new AppOpenClient("test");
            SendCodeRequest code = new SendCodeRequest();
            code.setMobile("13900000001");
            client.execute(code);
            RegisterRequest register = new RegisterRequest();
            register.setMobile("13900000001");
            register.setPassword("abc12345");
            register.setMobileCode(server.lastCode("13900000001"));
            // Registering with the code the server last sent signs in an account whose password
            // the dialog can check against the server.
            LoginManager.getInstance().updateFromRegister((RegisterResponse) client.execute(register));
            LoginManager.saveGesture(Md5Util.md5(PATTERN));

            // wrong password: the server's message, gesture kept; the dialog's link opens the forgotten-password flow
            GestureVerifyActivity verify = verify("DESTINATION_HOME_GESTURE");
            Dialog dialog = passwordDialog(verify, "wrong123");
            dialog.findViewById(R.id.cd_left_btn).performClick();
            // The password check replies asynchronously. Each round runs queued main-thread work,
            // then sleeps 50 ms, for up to 200 rounds (about 10 s), until a toast appears.
            for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
            assertEquals(Md5Util.md5(PATTERN), LoginManager.loadGesture());
            assertFalse(verify.isFinishing());
            // Reopens the dialog with an empty password only to reach its forgotten-password link.
            passwordDialog(verify, "").findViewById(R.id.cd_edit_right_text).performClick();
            Intent forgot = shadowOf(verify).getNextStartedActivity();
            assertEquals(ChangePwdActivity.class.getName(), forgot.getComponent().getClassName());
            assertEquals("FORGOT_LOGIN_PWD", forgot.getStringExtra("CHANGE_PWD_TYPE"));
            assertEquals("13900000001", forgot.getStringExtra("PHONE_NUMBER"));

            // right password: gesture cleared, set a new one
            verify = verify("DESTINATION_HOME_GESTURE");
            passwordDialog(verify, "abc12345").findViewById(R.id.cd_left_btn).performClick();
            // The same 10-second poll, this time until the correct password finishes the verify
            // screen.
            for (int i = 0; i < 200 && !verify.isFinishing(); i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("", LoginManager.loadGesture());
            assertEquals(SetGestureActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void gestureCentreTurnsTheLockOff() {
        LoginManager.saveGesture(Md5Util.md5(PATTERN));
        ActivityController<GestureCenterActivity> centre = Robolectric.buildActivity(GestureCenterActivity.class).setup();
        Switch lockSwitch = (Switch) centre.get().findViewById(R.id.gesture_switch_btn);
        // The switch starts on because a gesture hash is stored.
        assertTrue(lockSwitch.isChecked());
        lockSwitch.performClick();
        Intent close = shadowOf(centre.get()).getNextStartedActivity();
        // Turning the lock off first requires the current pattern: the centre does not clear the
        // gesture itself but opens the verify screen with the close destination.
        assertEquals("DESTINATION_CLOSE_GESTURE", close.getStringExtra("DESTINATION"));

        GestureVerifyActivity verify = Robolectric.buildActivity(GestureVerifyActivity.class, close).setup().get();
        draw(verify, PATTERN);
        assertTrue(verify.isFinishing());
        // Pausing and resuming makes the centre read the lock state again; only then do the switch
        // and the edit row reflect the cleared gesture.
        centre.pause().resume();
        assertFalse(lockSwitch.isChecked());
        assertEquals(View.GONE, centre.get().findViewById(R.id.edit_gesture_pwd).getVisibility());
        // With no gesture stored, the same switch leads to setting a new one.
        lockSwitch.performClick();
        assertEquals(SetGestureActivity.class.getName(), shadowOf(centre.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLoginPromptOpensSetGesture() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains the activities MainActivity starts during setup, so the final assertion sees only
        // the one the dialog starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        // The broadcast is delivered on the main looper, so the looper is idled before the dialog
        // is looked up.
        main.sendBroadcast(new Intent("com.taldavan.action.DIALOG_SET_GESTURE"));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.pls_set_gesture_for_account),
                ((TextView) dialog.findViewById(R.id.cd_msg_text)).getText().toString());
        dialog.findViewById(R.id.cd_right_btn).performClick();
        assertEquals(SetGestureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fifteenMinutesInBackgroundAsksForTheGesture() {
        // Two equal draws set the gesture through the real screen, so the stored hash is the one
        // the auto-lock later checks.
        SetGestureActivity set = Robolectric.buildActivity(SetGestureActivity.class).setup().get();
        draw(set, PATTERN);
        draw(set, PATTERN);
        assertTrue(set.isFinishing());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
        }

        // back after 10 minutes: the timer stops, no lock even later
        home(main);
        // Looper time advances without real waiting; 10 minutes is below the 15-minute limit, so
        // returning must not lock.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        main.restart().start().resume();
        // Another 10 minutes in the foreground brings the total since leaving to 20. Because no
        // lock follows pause and resume, the return must have stopped the timer.
        ShadowLooper.idleMainLooper(10, TimeUnit.MINUTES);
        main.pause().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        home(main);
        // A full 15 minutes away reaches the limit, so returning starts the verify screen with the
        // home destination.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        main.restart().start().resume();
        Intent lock = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(GestureVerifyActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("DESTINATION_HOME_GESTURE", lock.getStringExtra("DESTINATION"));
    }

    /** The home key as the system reports it, then the app in the background. */
    private static void home(ActivityController<MainActivity> main) {
        // The reason extra marks the broadcast as a home-key press. The looper is idled so the
        // receiver runs before the activity is paused and stopped.
        main.get().sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        main.pause().stop();
    }

    /**
     * Builds and fully sets up a verify screen; its DESTINATION extra decides where a correct
     * pattern leads.
     */
    private static GestureVerifyActivity verify(String destination) {
        Intent intent = new Intent().putExtra("DESTINATION", destination);
        return Robolectric.buildActivity(GestureVerifyActivity.class, intent).setup().get();
    }

    /** Opens the forgotten-gesture dialog and types the password. */
    private static Dialog passwordDialog(Activity verify, String password) {
        verify.findViewById(R.id.forget_gesture).performClick();
        // The most recently shown dialog is the one the click above opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.cd_edit_input)).setText(password);
        return dialog;
    }

    /** Touches the nodes of the pattern in order on the activity's gesture grid, as a finger would. */
    private static void draw(Activity activity, String pattern) {
        // The grid is the container's first child; the coordinates below are in the grid's own
        // space.
        View grid = ((ViewGroup) activity.findViewById(R.id.gesture_container)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        // Digits 1-9 map to n = 0-8, and each touch lands in the centre of its cell. For node 5, n
        // = 4, so x = (1 + 0.5) * width / 3 = width / 2 and y = (1 + 0.5) * height / 3 = height /
        // 2. The first node is sent as DOWN and every later one as MOVE.
        for (int i = 0; i < pattern.length(); i++) {
            int n = pattern.charAt(i) - '1';
            x = (n % 3 + 0.5f) * grid.getWidth() / 3;
            y = (n / 3 + 0.5f) * grid.getHeight() / 3;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP lands on the last node so the gesture ends there; idling afterwards runs whatever
        // the grid posts when a gesture completes.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
