/*
 * Screen for setting a gesture password. It puts a GestureController over the container layout and
 * passes every drawn pattern to GestureSetupCallback. That callback receives this activity and so
 * can update the indicator, the tip text and the pending gesture kept here. The only control on
 * the page besides the pattern is cancel, which closes the screen.
 */
package com.taldavan.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.gesturepwd.GestureController;
import com.taldavan.view.gesturepwd.GestureEvents;
import com.taldavan.view.gesturepwd.LockIndicator;

/**
 * 类描述：设置手势密码
 */
public class SetGestureActivity extends SuperActivity implements View.OnClickListener {
    private FrameLayout container;
    private TextView cancelView;

    /**
     * These fields are package-private, so other classes in this package holding this activity can
     * read and change them.
     */
    LockIndicator lockIndicator;
    TextView tipView;
    GestureController gestureManager;

    /**
     * Starts empty; holds a pattern between draws of the setup flow.
     */
    String pendingGesture = "";

    /**
     * Built at field initialisation with this activity, so it exists before initView hands it to
     * the controller.
     */
    private GestureEvents.GestureListener gestureListener = new GestureSetupCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_gesture);
        initView();
    }

    /**
     * 类描述：初始化view
     */
    private void initView() {
        container = (FrameLayout) findViewById(R.id.gesture_container);
        cancelView = (TextView) findViewById(R.id.cancel_set_gesture);
        cancelView.setOnClickListener(this);
        // 初始化手势九点展示区域
        lockIndicator = (LockIndicator) findViewById(R.id.lock_indicator);
        // 手势提示区域
        tipView = (TextView) findViewById(R.id.tip);
        // 设置手势监听
        gestureManager = new GestureController(this, gestureListener);
        // The controller needs the container to place its pattern view, so this must follow the
        // findViewById of container.
        gestureManager.setContainer(container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_set_gesture:
                // 关闭此页至上一级
                Logger.info("B_LOGIN", "SetGestureActivity -> click goback");
                finish();
                break;
        }
    }

}
