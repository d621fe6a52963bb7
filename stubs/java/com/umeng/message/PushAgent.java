// Stand-in for the Umeng push SDK (not served by any registry): keeps the aliases bound on this device.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    private final Map<String, String> aliases = new HashMap<String, String>();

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
}
