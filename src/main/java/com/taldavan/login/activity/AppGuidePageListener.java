/*
 * Switches the guide pages' enter button between shown and hidden as the pager changes page. Only
 * page selection matters; scroll events are ignored.
 */
package com.taldavan.login.activity;

import android.support.v4.view.ViewPager;

/**
 * 类描述：欢迎页滑到底部时的按钮展示动画<br>
 */
class AppGuidePageListener implements ViewPager.OnPageChangeListener {
    final AppGuideActivity guideActivity;
    AppGuidePageListener(AppGuideActivity activity){
        guideActivity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Selecting page 1 makes the button opaque and plays the activity's fade-in animation.
     * Selecting page 0 makes it fully transparent again. Any other position leaves the alpha as it
     * was.
     */
    @Override
    public void onPageSelected(int position) {

        if (position == 1) {
            guideActivity.enterButton.setAlpha(1f);
            guideActivity.enterButton.startAnimation(guideActivity.fadeIn);
        } else if (position == 0) {
            guideActivity.enterButton.setAlpha(0);
        }
    }
}
