/*
 * Dims the guide's enter button to half alpha while a finger is down and restores full alpha on
 * release, giving press feedback.
 */
package com.taldavan.login.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类描述：欢迎页的点击体验按钮触摸效果<br>
 */
class AppGuideTouchListener implements View.OnTouchListener {
    final AppGuideActivity guideActivity;
    AppGuideTouchListener(AppGuideActivity activity){
        guideActivity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下去的时候就加深颜色
                guideActivity.enterButton.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:// 松开的时候恢复颜色
                guideActivity.enterButton.setAlpha(1.0f);
                break;
        }
        // Returning false leaves the touch unconsumed, so the button's normal click handling still
        // sees the same events.
        return false;
    }
}
