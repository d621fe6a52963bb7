package com.taldavan;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.CrashHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * 类描述：应用入口，初始化崩溃日志、登录信息与统计
 */
public class MApplication extends Application {
    private static MApplication instance;
    private RequestQueue requestQueue;

    public static MApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().init(this);
        MobclickAgent.openActivityDurationTrack(false);
        // 恢复已登录用户，WelcomeActivity 依此判断是否需要手势
        LoginManager.getInstance().autoLogin();
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
