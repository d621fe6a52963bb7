/*
 * Reacts to two system broadcasts. When system dialogs close with reason homekey or lock, it
 * starts a 15-minute GestureTimer, unless a timer is already pending or the gesture lock is
 * already up. On a connectivity change with a live network while HomeManager reports an update, it
 * asks for a version check against the current activity.
 */
package com.taldavan.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.taldavan.SuperActivity;
import com.taldavan.home.HomeManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;

public class NetworkReceiver extends BroadcastReceiver{
	
	boolean needShowGesture = true;
	/**
	 * Both the duration and the interval are 900000 ms (15 minutes), so the timer finishes without
	 * any tick in between.
	 */
	private CountDownTimer gestureTimer = new GestureTimer(this, 900000L, 900000L);
	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			Logger.info("NetworkReceiver", "onReceiver -> intent is null");
		} else {
			String action = intent.getAction();
			if (null == action) {
				Logger.info("NetworkReceiver", "onReceiver -> action is null");
			} else {
				Logger.info("NetworkReceiver", "onReceiver -> action is:"+ action);
				if (action.equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
					String reason = intent.getStringExtra("reason");
					Logger.info("NetworkReceiver", "onReceiver -> reason is:"+ reason);
					if (reason != null
							&& (reason.equals("homekey") || reason.equals("lock"))) {
						if (needShowGesture && !SuperActivity.isGestureLocked()) {
							gestureTimer.start();
							// Clearing the flag stops later home or lock events from restarting
							// the timer until it finishes or cancelGestureTimer runs.
							needShowGesture = false;
						}
					}
				} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
					// 检查网络状态
					if (CommonUtils.isNetworkConnected(context)) {
						//网络得以连接，检查服务器最新状的换版本号
						if (HomeManager.isUpdating()) {
							HomeManager.getInstance().checkVersion(SuperActivity.getCurrentActivity());
						}
					}
				}
				
			}
		}
	}

	public void cancelGestureTimer(){
		gestureTimer.cancel();
		needShowGesture = true;
	}
}
