/*
 * Sets up process-wide services when the app starts and keeps one reachable instance of itself.
 * onCreate stores the instance, installs the crash handler and restores the logged-in user. It
 * then enables push and registers two handlers: one counts arriving notifications in CoinPrefs and
 * posts a badge event, and the other routes a tapped notification either to the open screen
 * through EventBus or, when no screen is open, to a new WelcomeActivity carrying extras built from
 * the payload. getRequestQueue lazily creates one shared Volley queue.
 */
package com.taldavan;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.taldavan.home.MainActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.WelcomeActivity;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.CrashHandler;
import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UMessage;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;

import org.json.JSONException;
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
        // Assigned before the calls below so code they reach can already use getInstance(); before
        // onCreate runs, getInstance returns null.
        instance = this;
        CrashHandler.getInstance().init(this);
        // 恢复已登录用户，WelcomeActivity 依此判断是否需要手势
        LoginManager.getInstance().autoLogin();
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.enable();
        // 收到推送：未读消息数加一，我的资产页显示角标
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                // A read-then-write increment of the stored counter that starts from 0 when
                // nothing is stored; the key is shared with whatever reads the unread count.
                CoinPrefs.putInt("unread_msg_count", CoinPrefs.getInt("unread_msg_count", 0) + 1);
                EventBus.getDefault().post("", "SHOW_UNREAD_BADGE");
            }
        });
        // 点击推送通知：按推送的 JSON（goFlag、appPage、url）由 MainActivity 跳转；应用未打开时经欢迎页（手势）带去
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A non-null current activity means a SuperActivity screen is still alive, so the
                // payload goes out as a PUSH_JUMP event instead of starting a new task.
                if (SuperActivity.getCurrentActivity() != null) {
                    EventBus.getDefault().post(msg.custom, "PUSH_JUMP");
                    return;
                }
                // FLAG_ACTIVITY_NEW_TASK is required because the context passed here need not be
                // an Activity.
                Intent intent = new Intent(context, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    intent.putExtras(MainActivity.pushExtras(msg.custom));
                } catch (JSONException e) {
                    Logger.error("MApplication", "dealWithCustomAction -> JSONException");
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Synchronized so that two threads calling at once cannot each create a queue; the one queue
     * then lives as long as the process.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
