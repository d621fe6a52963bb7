/*
 * Runs the two-step gesture setup. The first drawing must be a pattern string of at least four
 * characters; it is shown on the lock indicator, and its MD5 hash is held in the activity's
 * pendingGesture. A second drawing that hashes to the same value unlocks, saves that hash through
 * LoginManager and finishes the activity. A mismatch shows an error tip and keeps the first
 * drawing, so the user can confirm again.
 */
package com.taldavan.login.activity;

import android.text.TextUtils;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.util.crypto.Md5Util;
import com.taldavan.view.gesturepwd.GestureEvents;

class GestureSetupCallback implements GestureEvents.GestureListener {

    final SetGestureActivity setGestureActivity;

    GestureSetupCallback(SetGestureActivity setGestureActivity) {
        this.setGestureActivity = setGestureActivity;
    }

    @Override
    public void onPatternDrawn(String pattern) {
        setGestureActivity.gestureManager.setDelay(0L);
        String curPattern = Md5Util.md5(pattern);
        // An empty pendingGesture marks a first drawing. Only this step checks length, and a short
        // pattern leaves pendingGesture empty, so the next drawing again counts as a first one.
        if (TextUtils.isEmpty(setGestureActivity.pendingGesture)) {
            if (pattern.length() < 4) {
                setGestureActivity.tipView.setTextColor(setGestureActivity.getResources().getColor(
                        R.color.gesture_tip_err));
                setGestureActivity.tipView.setText(setGestureActivity.getResources().getString(
                        R.string.zhishaolianjiesigedian));
            } else {
                setGestureActivity.tipView.setTextColor(setGestureActivity.getResources().getColor(
                        R.color.gesture_tip_draw_gesture));
                setGestureActivity.tipView.setText(setGestureActivity.getResources().getString(
                        R.string.set_gesture_pattern_again));
                setGestureActivity.lockIndicator.setPattern(pattern);
                // Only the hash is kept, and the hash is what gets saved, so the second drawing is
                // compared hash to hash.
                setGestureActivity.pendingGesture = curPattern;
            }
        } else if (setGestureActivity.pendingGesture.equals(curPattern)) {
            SuperActivity.setGestureLocked(false);
            // 存储手势密码
            LoginManager.saveGesture(curPattern);
            setGestureActivity.finish();
        } else {
            setGestureActivity.tipView.setTextColor(setGestureActivity.getResources().getColor(
                    R.color.gesture_tip_err));
            setGestureActivity.tipView.setText(setGestureActivity.getResources().getString(
                    R.string.liangci_shezhi_tuan_buyizhi));
        }
    }
}
