// Stand-in for the Umeng push SDK's handler of opened notifications (not served by any registry); the app overrides it.
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
