/*
 * Checks the app's background parts under Robolectric: the two keep-alive services, push messages
 * and where a tapped notification leads, the crash handler's log file, the picture cache in memory
 * and on disk, and the update check retried on a connectivity broadcast. Each test gets its own
 * StubServer, started in setUp and stopped in tearDown. tearDown also destroys any MainActivity a
 * test left in controller and clears the update.version property. Tests that wait use the local
 * waitFor, which moves the main looper's clock forward along with real time, so delayed hand-offs
 * reach their listeners.
 */
package com.taldavan.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.taldavan.MApplication;
import com.taldavan.R;
import com.taldavan.Screens;
import com.taldavan.SuperActivity;
import com.taldavan.home.HomeManager;
import com.taldavan.home.MainActivity;
import com.taldavan.home.fragment.LicaiFragment;
import com.taldavan.login.activity.WelcomeActivity;
import com.taldavan.more.WebActivity;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.ImageLruCache;
import com.taldavan.persistence.log.Logger;
import com.taldavan.service.MessageService;
import com.taldavan.service.RemoteService;
import com.taldavan.util.ImageHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import stubserver.StubServer;

/** Background work: keep-alive services, push, crash log, the picture cache and the update retry on network return. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
    private Application app;
    private StubServer server;
    /**
     * Set by tests that build MainActivity, so tearDown can take it down even when an assertion
     * fails.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Started per test; tests that stop it start another so tearDown always has one to stop.
        server = Screens.startServer();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        server.stop();
        // Only the update test sets it; clearing it keeps later tests from seeing version 9.0.0.
        System.clearProperty("update.version");
    }

    @Test
    public void servicesStartEachOtherUnlessRunning() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // to MReceiver, as the manifest registers it
        ShadowLooper.idleMainLooper();
        // Boot starts MessageService; creating it starts RemoteService, and creating that starts
        // MessageService again, each taken as the app's next started service.
        Intent message = shadowOf(app).getNextStartedService();
        assertEquals(MessageService.class.getName(), message.getComponent().getClassName());
        Robolectric.buildService(MessageService.class, message).create();
        Intent remote = shadowOf(app).getNextStartedService();
        assertEquals(RemoteService.class.getName(), remote.getComponent().getClassName());
        Robolectric.buildService(RemoteService.class, remote).create();
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With both processes listed as running, creating either service starts nothing.
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo("com.taldavan:push", 2, null),
                new ActivityManager.RunningAppProcessInfo("com.taldavan:remote", 3, null)));
        Robolectric.buildService(MessageService.class).create();
        Robolectric.buildService(RemoteService.class).create();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pushRaisesBadgeAndItsNotificationOpensItsPage() throws Exception {
        Badge badge = new Badge();
        EventBus.getDefault().register(badge);
        UMessage msg = new UMessage();
        msg.custom = "{\"goFlag\":\"1\",\"url\":\"http://127.0.0.1/notice\"}";
        // Each received push raises the unread count by one and posts one SHOW_UNREAD_BADGE event.
        PushAgent.getInstance(app).receive(app, msg);
        PushAgent.getInstance(app).receive(app, msg);
        EventBus.getDefault().unregister(badge);
        assertEquals(2, CoinPrefs.getInt("unread_msg_count", 0));
        assertEquals(2, badge.shown);

        // opened while no screen of the app is open: through the welcome screen to the page that the push names
        SuperActivity.setCurrentActivity(null);
        // Not a first run, so the welcome screen moves on to MainActivity.
        CoinPrefs.putBoolean("isFirstRun", false);
        UMessage licai = new UMessage();
        licai.custom = "{\"goFlag\":\"3\",\"appPage\":\"2\"}";
        PushAgent.getInstance(app).open(app, licai);
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null); // its 2.5 s timer
        // MainActivity is built from the welcome screen's intent, and the push's appPage decides
        // that the frame shows LicaiFragment.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getFragmentManager().findFragmentById(R.id.main_frame) instanceof LicaiFragment);
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // With MainActivity open, the notification opens its url in WebActivity straight from that
        // screen.
        PushAgent.getInstance(app).open(app, msg);
        Intent web = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("weburl"));
    }

    @Test
    public void crashLeavesItsLogAndGoesOnToTheDefaultHandler() throws Exception {
        // Robolectric makes a new MApplication per test in one JVM, so the handler may already wrap itself: set it up
        // again on the chain a new process has, the default handler first.
        final List<Throwable> passedOn = new ArrayList<Throwable>();
        // Set before app.onCreate so the app's handler sits on top of this one and passes the
        // crash on to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        app.onCreate();
        // Marks external storage as mounted for the log write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The nanoTime makes the message unique, so an older log file cannot match.
        final RuntimeException crash = new IllegalStateException("crash " + System.nanoTime());
        try {
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            // join returns only after the uncaught handler has run, since it runs on the dying
            // thread.
            thread.join();
        } finally {
            // Reset even on failure so later tests in the same JVM do not keep this handler.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertTrue(passedOn.contains(crash));
        boolean found = false;
        for (File log : new File(Logger.getLogDir(), "crash").listFiles()) {
            String text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
            // A match needs the name prefix, this crash's text and the version field.
            found |= log.getName().startsWith("BGWCrash_") && text.contains(crash.toString())
                    && text.contains("versionName=");
        }
        assertTrue(found);
    }

    @Test
    public void bannerPictureComesFromServerOnceThenFromDisk() throws Exception {
        // ImageHelper is static and may have been set up in an earlier test, whose folders Robolectric has removed:
        // open the shared disk cache on this test's folder.
        new ImageLruCache(1024 * 1024, 10 * 1024 * 1024);
        // A unique path per run, so neither cache holds it and the first load must come from the
        // server.
        String url = "http://127.0.0.1:" + server.port() + "/img/banner/b" + System.nanoTime() + ".png";
        final Bitmap[] first = new Bitmap[1];
        ImageHelper.load(url, listener(first));
        // Volley first calls back with no bitmap while the load is pending, so the wait is for a
        // non-null one.
        waitFor(() -> first[0] != null);
        File journal = new File(ImageLruCache.getDiskCacheDir(app, "images"), "journal");
        // The disk write finishes after the bitmap is handed over; a CLEAN line in the journal
        // shows the entry was written.
        waitFor(() -> journal.exists() && new String(Files.readAllBytes(journal.toPath()), "UTF-8").contains("CLEAN "));

        server.stop();
        // The app started again: memory empty, the same folder, the server gone.
        final Bitmap[] again = new Bitmap[1];
        // The new memory cache starts empty while the disk cache opens the same folder, and with
        // the server stopped only the disk can supply the picture.
        new ImageLoader(MApplication.getInstance().getRequestQueue(), new ImageLruCache(1024 * 1024, 10 * 1024 * 1024))
                .get(url, listener(again));
        // No wait: a bitmap found in the cache is delivered inside get itself.
        assertNotNull(again[0]);
        assertEquals(first[0].getWidth(), again[0].getWidth());
        // Neither the write nor the read left the picture's file open.
        String dir = ImageLruCache.getDiskCacheDir(app, "images").getPath();
        try (Stream<Path> open = Files.list(Paths.get("/proc/self/fd"))) {
            // Each /proc/self/fd entry links to an open file; within the cache folder only the
            // journal may stay open.
            assertTrue(open.map(BackgroundTest::target).noneMatch(f -> f.startsWith(dir) && !f.endsWith("journal")));
        }
        // Another server, so tearDown has one to stop.
        server = StubServer.start(0);
    }

    @Test
    public void fullDiskCacheDropsTheLeastRecentlyUsedPicture() throws Exception {
        File dir = ImageLruCache.getDiskCacheDir(app, "images");
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ImageLruCache cache = new ImageLruCache(1024 * 1024, 10 * 1024 * 1024);
        // An entry's disk file is its cache key plus .0.
        File old = new File(dir, cache.getCacheKey("old") + ".0");
        cache.putBitmap("old", picture);
        waitFor(() -> old.exists());

        // Room for one and a half pictures.
        cache = new ImageLruCache(1024 * 1024, (int) old.length() * 3 / 2);
        File recent = new File(dir, cache.getCacheKey("new") + ".0");
        cache.putBitmap("new", picture);
        waitFor(() -> recent.exists() && !old.exists());
        // Memory is emptied so the gets below are answered from disk.
        cache.evictAll();
        assertNull(cache.getBitmap("old"));
        assertNotNull(cache.getBitmap("new"));
    }

    @Test
    public void updateCheckRetriedWhenNetworkReturns() throws Exception {
        System.setProperty("update.version", "9.0.0");
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Network down and server stopped, so the check that MainActivity starts cannot finish.
        shadowOf(connectivity).setActiveNetworkInfo(network(false));
        server.stop();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(HomeManager::isUpdating);
        // A connectivity broadcast while still offline leaves the check pending.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(HomeManager.isUpdating());

        // The new server has a new port, and startServer points the SDK at it again.
        server = Screens.startServer();
        shadowOf(connectivity).setActiveNetworkInfo(network(true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // With the network back, the broadcast retries the check, which ends and shows the update
        // dialog.
        waitFor(() -> !HomeManager.isUpdating() && ShadowDialog.getLatestDialog() != null);
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cd_msg_text);
        assertTrue(message.getText().toString().startsWith("最新版本：9.0.0"));
    }

    /** The file that a descriptor of this process stands for. */
    private static String target(Path fd) {
        try {
            return Files.readSymbolicLink(fd).toString();
        } catch (IOException e) {
            // A descriptor may close between listing and reading; it then counts as no file.
            return "";
        }
    }

    private static NetworkInfo network(boolean connected) {
        // A Wi-Fi network, available, connected or not as asked.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, connected);
    }

    private static ImageLoader.ImageListener listener(final Bitmap[] result) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Called once with no bitmap while loading, then again with the bitmap.
                result[0] = response.getBitmap();
            }

            // Errors are ignored; a failed load shows up as waitFor timing out.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        };
    }

    /**
     * Up to 200 rounds of 50 ms; the final assert checks the condition once more and fails on a
     * timeout.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            // Volley hands its results over 100 ms after they arrive, on the main looper's clock.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    static class Badge {
        /**
         * Number of SHOW_UNREAD_BADGE events received while registered.
         */
        int shown;

        @Subscriber(tag = "SHOW_UNREAD_BADGE")
        private void show(String str) {
            shown++;
        }
    }
}
