package com.taldavan;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** What the screen tests share: a stand-in server that the SDK talks to, typing and reading views, waiting for replies. */
public final class Screens {
    private Screens() {
    }

    /** A fresh stand-in server on a free port, with the SDK pointed at it. */
    public static StubServer startServer() throws IOException {
        // Port 0 lets the system pick a free port, so runs don't clash on a fixed one; the real
        // port is read back below.
        StubServer server = StubServer.start(0);
        // The SDK reads its base address from this property, so it must be set before any request.
        // Each new server overwrites it.
        System.setProperty("taldavan.server", "http://127.0.0.1:" + server.port() + "/");
        return server;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the next screen that the activity starts, and takes it. */
    public static Intent nextStarted(Activity activity) throws Exception {
        // Peeking first leaves the intent in place; the get then removes it, so the next call
        // waits for a newer screen.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (server replies come back on it), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms give the 10 s limit. The condition is checked before the first idle,
        // so one that already holds costs no wait.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
