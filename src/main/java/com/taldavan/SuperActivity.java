/*
 * Base for screens that keeps static, process-wide bookkeeping: the screens created so far, the
 * one most recently resumed, and two flags for the gesture lock. onCreate adds each screen to the
 * list and onDestroy removes it, so finishAll can close every live screen. onResume records the
 * current screen, and if setNeedShowGesture(true) was called while the app was away and a gesture
 * is saved, it opens GestureVerifyActivity once and marks the lock as in progress.
 */
package com.taldavan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.GestureVerifyActivity;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：所有界面的基类，记录打开的界面、当前界面与手势锁状态
 */
public class SuperActivity extends Activity {
    /**
     * Holds strong references until onDestroy, so subclasses that override onCreate or onDestroy
     * must call super or the list drifts.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();
    private static Activity currentActivity;
    // 手势界面已打开，尚未完成
    private static boolean gestureLocked;
    // 后台超时，下一个回到前台的界面弹出手势验证
    private static boolean needShowGesture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activities.add(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivity(this);
        // 回到前台：停止后台计时；计时已到且用户设有手势则弹出手势验证
        EventBus.getDefault().post("", "STOP_GESTURE_TIMER");
        if (needShowGesture) {
            // Cleared before the saved-gesture check, so the prompt comes at most once per timeout
            // even when no gesture is saved.
            needShowGesture = false;
            if (!TextUtils.isEmpty(LoginManager.loadGesture())) {
                gestureLocked = true;
                Intent intent = new Intent(this, GestureVerifyActivity.class);
                intent.putExtra("DESTINATION", "DESTINATION_HOME_GESTURE");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        // Cleared only if this screen is still current, so destroying an older screen keeps the
        // newer current one.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** 关闭除 keep 以外的所有界面 */
    public static void finishAll(Activity keep) {
        // Loops over a copy so that changes to the list during the loop do not disturb the
        // iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivities() {
        // null matches no screen, so every tracked screen is finished.
        finishAll(null);
    }

    public static void setGestureLocked(boolean locked) {
        gestureLocked = locked;
    }

    /** 手势界面未完成时不计时锁屏 */
    public static boolean isGestureLocked() {
        return gestureLocked;
    }

    public static void setNeedShowGesture(boolean need) {
        needShowGesture = need;
    }
}
