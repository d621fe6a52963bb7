/*
 * Launch screen. It starts a background thread that loads native libraries and schedules
 * WelcomeInitTask after 2.5 seconds. It also starts the message service. gotoNextActivity then
 * chooses the next page: the guide on first run, gesture verification if a gesture is saved,
 * otherwise the main page. The chosen page receives this activity's incoming extras, and the
 * welcome screen then finishes.
 */
package com.taldavan.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.home.MainActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.service.MessageService;
import com.taldavan.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/**
 * 类描述：APP的欢迎界面
 */
public class WelcomeActivity extends SuperActivity {
    /**
     * Package-visible state for the loader thread and the init task, which both receive this
     * activity; lock is a monitor object they can synchronize on.
     */
    boolean loadingLibrary;
    final Object lock = new Object();

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_LOGIN", "WelcomeActivity -> onCreate");
        super.onCreate(savedInstanceState);
        // 状态栏半透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_welcome );
        initLaunchTasks();
        MobclickAgent.openActivityDurationTrack(false);
        // 启动通知与消息服务
        Intent intent = new Intent(this, MessageService.class);
        startService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 类描述：初始化方法
     */
    private void initLaunchTasks() {
        // 初始化相关数据操作
        startBackgroundTask();
        WelcomeInitTask task = new WelcomeInitTask(this);
        // A daemon Timer thread runs the task once after 2500 ms; the task runs on that timer
        // thread, not on the UI thread.
        new Timer(true).schedule(task, 2500);
    }



    /**
     * 类描述：启动后台线程
     */
    private void startBackgroundTask() {
        new Thread(new NativeLibraryLoader(this)).start();
    }

    final void gotoNextActivity(){
        // 1.检查当前版本是否是新安装
        int preVersionCode = CoinPrefs.getInt("preVersionCode", -1);
        int currentVersionCode = CommonUtils.getVersionCode(this);
        if (currentVersionCode != preVersionCode)
            CoinPrefs.putInt("preVersionCode", currentVersionCode);
        // 2.是否第一次进入应用，如果是，就进入引导页面，如果不是，就进入手势验证或MainActivity
        boolean isFirstEnter = CoinPrefs.getBoolean("isFirstRun", true);
        Logger.info("B_LOGIN", "WelcomeActivity -> gotoNextActivity isFirstEnter:" + isFirstEnter);
        // isFirstRun defaults to true, so a fresh install opens the guide once, and the flag is
        // then set to false.
        if (isFirstEnter) {
            startActivity(new Intent(WelcomeActivity.this, AppGuideActivity.class));
            CoinPrefs.putBoolean("isFirstRun", false);
        } else {
            Intent intent = new Intent();
            // A non-empty saved gesture means the user is logged in with a gesture: the app is
            // locked and verification opens with DESTINATION_LAUNCH_GESTURE.
            if(!TextUtils.isEmpty(LoginManager.loadGesture())) {
                // 已登陆，进入手势
                setGestureLocked(true);
                intent.setClass(this, GestureVerifyActivity.class);
                intent.putExtra("DESTINATION", "DESTINATION_LAUNCH_GESTURE");
            }else{
                intent.setClass(this, MainActivity.class);
            }
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                // The extras are added after DESTINATION, so an incoming DESTINATION extra
                // replaces the launch-gesture value.
                intent.putExtras(bundle);
            }
            startActivity(intent);
        }
        // Runs on every path, so the welcome screen never stays in the back stack.
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the user cannot leave the welcome screen; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 欢迎时暂无返回按钮
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
