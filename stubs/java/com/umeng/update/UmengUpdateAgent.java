// Stand-in for the Umeng update SDK (not served by any registry): answers a check by comparing the app's version
// name with the newest version that the system property "update.version" names (none set: no update), with its
// notes ("update.log") and size in bytes ("update.size"); without a network the check times out (status 3).
// Downloads nothing.
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;
    private static final Set<String> ignored = new HashSet<String>();

    /**
     * Ignored here, as are the next two, unlike the Umeng SDK, where these set delta updates,
     * automatic popup and dialog or notification style.
     */
    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateUIStyle(int style) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            if (listener != null) listener.onUpdateReturned(3, null);
            return;
        }
        UpdateResponse response = new UpdateResponse();
        response.version = System.getProperty("update.version");
        response.updateLog = System.getProperty("update.log", "");
        response.target_size = System.getProperty("update.size", "0");
        try {
            String current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            response.hasUpdate = response.version != null && compare(response.version, current) > 0;
        } catch (Exception e) {
            response.hasUpdate = false;
        }
        if (listener != null) listener.onUpdateReturned(response.hasUpdate ? 0 : 1, response);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p - q;
        }
        return 0;
    }

    public static File downloadedFile(Context context, UpdateResponse response) {
        return null;
    }

    /**
     * Downloads nothing in this stub, unlike the Umeng SDK, which fetches the new package; so
     * downloadedFile never finds one and gives null.
     */
    public static void startDownload(Context context, UpdateResponse response) {
    }

    public static void startInstall(Context context, File file) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    }

    public static void ignoreUpdate(Context context, UpdateResponse response) {
        ignored.add(response.version);
    }

    public static boolean isIgnore(Context context, UpdateResponse response) {
        return ignored.contains(response.version);
    }
}
