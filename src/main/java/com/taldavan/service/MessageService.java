/*
 * Sticky service that pairs with RemoteService so that each can restart the other. On creation and
 * on every memory-trim callback, it checks whether the process named by remoteProcessName is
 * running. If that process is not running, it calls startPeer on its own MessageServiceBinder,
 * which starts RemoteService. The same binder is returned from onBind.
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

public class MessageService extends Service{

	private String remoteProcessName = "com.taldavan:remote";
	private IServiceKeeper binder = new MessageServiceBinder(this);
	@Override
	public void onCreate() {
		Logger.info("Service","MessageService -> onCreate");
        // 将Service设置为前台进程
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Below API 18 the service becomes foreground with an empty notification under id
            // 1102; from API 18 on, this step is skipped.
            startForeground(1102, new Notification());
        }
        // 启动守护进程
        keepRemoteServiceAlive();
        super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.info("Service","MessageService -> onStartCommand");
		// START_STICKY asks the system to recreate the service after its process is killed.
		return START_STICKY;
	}
	@Override
	public IBinder onBind(Intent intent) {
		Logger.info("Service","MessageService -> onBind");
		return (IBinder) binder;
	}
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onTrimMemory(int level) {
		Logger.info("Service","MessageService -> onTrimMemory");
		keepRemoteServiceAlive();
	}
	
	private void keepRemoteServiceAlive(){
		boolean isRemoteRunning = CommonUtils.isProcessRunning(this, remoteProcessName);
		Logger.info("Service","RemoteService -> keepRemote isRemoteRunning:"+isRemoteRunning);
		if (!isRemoteRunning) {
			try {
				Logger.info("Service","MessageService -> startRemoteService");
				// binder is the local stub, so this is a direct method call, not a cross-process
				// transaction.
				binder.startPeer();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
