// Stand-in for the Umeng update SDK (not served by any registry): the check's result listener.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
