/*
 * Sticky counterpart of MessageService. On creation and on every memory-trim callback, it checks
 * whether the process named by pushProcessName is running. If that process is not running,
 * RemoteServiceBinder starts MessageService. Together the two services bring each other back when
 * either process is gone.
 */
package com.taldavan.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;

public class RemoteService extends Service{

	private String pushProcessName = "com.taldavan:push";
	private IServiceKeeper binder = new RemoteServiceBinder(this);
	@Override
	public void onCreate() {
		Logger.info("Service","RemoteService -> onCreate");
		// The notification is flagged ongoing, not clearable and foreground. It reaches
		// startForeground only below API 18, under id 1103, which differs from MessageService's
		// 1102.
		Notification notification = new Notification();
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		// 将Service设置为前台进程
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(1103, notification);
        }
        // 启动守护进程
        keepMessageServiceAlive();
        super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("Service","RemoteService -> onStartCommand");
		// START_STICKY asks the system to recreate this service after its process is killed.
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		Logger.info("Service","RemoteService -> onBind");
		return (IBinder) binder;
	}
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onTrimMemory(int level) {
		Logger.info("Service","RemoteService -> onTrimMemory");
		keepMessageServiceAlive();
	}
	private void keepMessageServiceAlive(){
		boolean isMsgRunning = CommonUtils.isProcessRunning(this, pushProcessName);
		Logger.info("Service","RemoteService -> keepMessageService isMsgRunning:"+isMsgRunning);
		if (!isMsgRunning) {
			try {
				Logger.info("Service","RemoteService -> startMessageService");
				binder.startPeer();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
