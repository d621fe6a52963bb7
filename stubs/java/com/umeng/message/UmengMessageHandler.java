// Stand-in for the Umeng push SDK's handler of arriving pushes (not served by any registry); the app overrides it.
package com.umeng.message;

import android.content.Context;

public class UmengMessageHandler {
    /**
     * Empty here, so a push shows nothing. The Umeng SDK's default puts the notification in the
     * status bar.
     */
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
