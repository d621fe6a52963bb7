/*
 * Checks each drawn gesture against the stored one by comparing its MD5 hash with the activity's
 * savedGesture. A match calls onVerifySuccess(false). A mismatch resets the pattern after 800 ms,
 * shows a red, shaking tip with the attempts left, and on the fifth count clears the gesture, logs
 * out and shows the failure dialog. The counter lives on the activity as failCount.
 */
package com.taldavan.login.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.taldavan.R;
import com.taldavan.login.LoginManager;
import com.taldavan.util.crypto.Md5Util;
import com.taldavan.view.gesturepwd.GestureEvents;

/**
 * 类描述：手势回调
 */
class GestureVerifyListener implements GestureEvents.GestureListener {
    final GestureVerifyActivity verifyActivity;

    GestureVerifyListener(GestureVerifyActivity activity){
        verifyActivity = activity;
    }

    @Override
    public void onPatternDrawn(String gesture) {
        // The count is raised before the comparison, so it also grows on a successful draw.
        verifyActivity.failCount++;// 手势输错次数+1
        String gestureMd5 = Md5Util.md5(gesture);// 获取手势密码的md5值
        // 比对输入的手势密码和存储的手势密码
        if (gestureMd5.equals(verifyActivity.savedGesture)) {
            verifyActivity.onVerifySuccess(false);
        } else {
            // 输错提示，手势锁定
            verifyActivity.gesturePwdView.resetAfterDelay(800);
            verifyActivity.tipView.setVisibility(View.VISIBLE);

            // Remaining tries are 5 minus the count. After the second wrong gesture, failCount is
            // 2 and the tip shows 3.
            String tip = String.format(verifyActivity.getResources().getString(R.string.gesture_code_error), 5 - verifyActivity.failCount);
            verifyActivity.tipView.setText(tip);

            verifyActivity.tipView.setTextColor(verifyActivity.getResources().getColor(R.color.gesture_tip_err));
            Animation shake = AnimationUtils.loadAnimation(verifyActivity, R.anim.shake);
            verifyActivity.tipView.startAnimation(shake);
            // Equality with 5, not >=, so the lockout steps run exactly once, when the count
            // reaches 5.
            if (verifyActivity.failCount == 5) {
                LoginManager.clearGesture();
                LoginManager.getInstance().logout(verifyActivity);
                verifyActivity.showFailureDialog();
            }
        }
    }
}
