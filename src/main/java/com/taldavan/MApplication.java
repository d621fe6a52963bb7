package com.taldavan;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.CrashHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

import org.simple.eventbus.EventBus;

/**
 * 类描述：应用入口，初始化崩溃日志、登录信息、统计与推送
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
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
        // 收到推送：未读消息数加一，我的资产页显示角标
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                CoinPrefs.putInt2("unread_msg_count", CoinPrefs.getInt2("unread_msg_count", 0) + 1);
                EventBus.getDefault().post("", "SHOW_UNREAD_BADGE");
            }
        });
        // 点击推送通知：按推送的 JSON（goFlag、appPage、url）由 MainActivity 跳转
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                EventBus.getDefault().post(msg.custom, "PUSH_JUMP");
            }
        });
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
