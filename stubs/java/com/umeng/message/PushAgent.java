// Stand-in for the Umeng push SDK (not served by any registry): keeps the aliases bound on this device, and once
// enabled hands the pushes that a run or a test gives it (receive: one arrives, open: its notification is tapped)
// to the app's handlers.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new HashMap<String, String>();
    private boolean enabled;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        return instance;
    }

    public synchronized boolean addAlias(String alias, String type) throws Exception {
        aliases.put(type, alias);
        return true;
    }

    public synchronized boolean removeAlias(String alias, String type) throws Exception {
        return alias.equals(aliases.get(type)) && aliases.remove(type) != null;
    }

    public synchronized String getAlias(String type) {
        return aliases.get(type);
    }

    public void enable() {
        enabled = true;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void receive(Context context, UMessage msg) {
        if (enabled && messageHandler != null) messageHandler.dealWithNotificationMessage(context, msg);
    }

    public void open(Context context, UMessage msg) {
        if (enabled && clickHandler != null) clickHandler.dealWithCustomAction(context, msg);
    }
}
