/*
 * Lazily created singleton that sends home-screen requests through the shared API client and runs
 * the app update flow. An update check goes through UmengUpdateAgent to UpdateStatusListener and
 * then handleUpdateResult; silent checks also ask the app server through checkNewVersion whether
 * the update is mandatory before showUpdateDialog. Dialog taps come back through
 * UpdateDialogListener to onDownloadOrInstall or onIgnoreOrExit. Failed silent checks retry
 * through scheduleUpdateCheck and DelayedCheckTask, while updateDialog and the static updating
 * flag are shared with these helper classes.
 */
package com.taldavan.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.taldavan.SuperActivity;
import com.taldavan.error.OpenApiClient;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.taldavan.view.CustomDialog;
import com.pinting.open.pojo.request.asset.NewVersionRequest;
import com.pinting.open.pojo.request.index.BannerListRequest;
import com.pinting.open.pojo.request.index.IndexRequest;
import com.pinting.open.pojo.request.more.RecommendRequest;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class HomeManager {

	private static HomeManager instance;
	private static OpenApiClient apiClient;
	CustomDialog updateDialog;
	/**
	 * The no-argument Handler binds to the Looper of the constructing thread and throws on a
	 * thread without one, so the first getInstance call must come from a Looper thread such as the
	 * main thread.
	 */
	private Handler handler = new Handler();
	/**
	 * One reusable task; every silent retry posts this same instance again.
	 */
	private Runnable delayedCheck = new DelayedCheckTask(this);
	
	public static HomeManager getInstance() {
		synchronized (HomeManager.class) {
			if (instance == null) {
				instance = new HomeManager();
			}
			return instance;
		}
	}
	
	public HomeManager() {
		// The client is kept in a static field, so every construction, including a direct call to
		// this public constructor, reassigns it.
		apiClient = OpenApiClient.getInstance();
	}
	
	public void fetchIndex(ResponseCallback callback) {
		IndexRequest request = new IndexRequest();
		// Logged-in users send their own user type; everyone else is sent as NORMAL.
		if (LoginManager.isLogged()) {
			request.setUserType(LoginManager.getCurrentUser().getUserType());
		} else {
			request.setUserType("NORMAL");
		}
		apiClient.send(request, callback);
	}
	
	public void fetchBanners(ResponseCallback callback) {
		BannerListRequest request = new BannerListRequest();
		apiClient.send(request, callback);
	}
	
	public void callHotline(Context context) {
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-555-0100")));
	}
	
	public void fetchRecommend(ResponseCallback callback) {
		RecommendRequest request = new RecommendRequest();
		apiClient.send(request, callback);
	}
	
	public void checkNewVersion(Context context, ResponseCallback callback) {
		NewVersionRequest request = new NewVersionRequest();
		request.setAppType("android");
		request.setAppVersion(CommonUtils.getVersionName(context));
		apiClient.send(request, callback);
	}
	
	public void checkVersion(Context context) {
		checkUpdate(context, true);
	}
	
	public void checkUpdate(final Context context, final boolean silent) {
		UmengUpdateAgent.setDeltaUpdate(false);
		// The listener is replaced on each call so it carries this call's silent flag and context.
		// With auto popup off, the library shows no dialog of its own and each result is left to
		// that listener.
		UmengUpdateAgent.setUpdateListener(new UpdateStatusListener(this, silent, context));
		UmengUpdateAgent.setUpdateAutoPopup(false);
		if (silent) {
			UmengUpdateAgent.update(context);
		} else {
			UmengUpdateAgent.forceUpdate(context);
		}
	}
	
	final void scheduleUpdateCheck(Context context, boolean silent) {
		// Only silent checks retry; for a user-started check a failed result ends here.
		if (silent) {
			// Offline, no retry is posted and updating is set to true; online, the check reruns
			// through DelayedCheckTask after 5000 ms.
			if (!CommonUtils.isNetworkConnected(context)) {
				updating = true;
			} else {
				handler.postDelayed(delayedCheck, 5000);
			}
		}
	}
	
	final void handleUpdateResult(Context context, boolean silent, UpdateResponse updateInfo) {
		// A user-started check shows the dialog at once as optional with no ignore box. A silent
		// one first asks the app server whether the update is mandatory, and UpdateCheckCallback
		// shows the dialog.
		if (!silent) {
			showUpdateDialog(context, updateInfo, false, false);
		} else {
			checkNewVersion(context, new UpdateCheckCallback(this, context, updateInfo));
		}
	}
	
	/**
	 * For example, a target_size of 3145728 divided by 1024 twice is 3.0 and is shown with an M suffix.
	 */
	final void showUpdateDialog(Context context, UpdateResponse updateInfo, boolean silent, boolean mandatory) {
		Double fileSize = Double.valueOf(updateInfo.target_size) / 1024 / 1024;
		String newSize = CommonUtils.formatMoney(fileSize);
		String message = "最新版本：" + updateInfo.version + "\n"
				+ "新版本大小：" + newSize + "M" + "\n\n"
				+ "更新内容：" + "\n" + updateInfo.updateLog;
		// Dismissing any earlier dialog keeps a single update dialog on screen.
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
		updateDialog = new CustomDialog(context);
		updateDialog.setTitleAndMessage("发现新版本", message);
		// Not cancelable and with no close button, so the user has to pick one of the two buttons.
		updateDialog.setCancelable(false);
		updateDialog.hideCloseButton();
		updateDialog.setLeftButton("立即更新");
		// Optional updates get a later button, plus the ignore box when the check was silent;
		// mandatory ones get an exit button instead.
		if (!mandatory) {
			if (silent) {
				updateDialog.showIgnoreCheck();
			}
			updateDialog.setRightButton("以后再说");
		} else {
			updateDialog.setRightButton("退出应用");
		}
		updateDialog.setButtonClickListener(new UpdateDialogListener(this, context, mandatory, updateInfo));
		updateDialog.show();
	}
	
	final void onDownloadOrInstall(Context context, boolean mandatory, UpdateResponse updateInfo) {
		UmengUpdateAgent.setUpdateUIStyle(1);
		// A file already downloaded for this response is installed directly; otherwise the
		// download starts.
		File downloadFile = UmengUpdateAgent.downloadedFile(context, updateInfo); 
		if (downloadFile == null) {
			UmengUpdateAgent.startDownload(context, updateInfo);
			Logger.debug("B_HOME", "HomeManager -> dialogUpdate startDownload");
		} else {
			UmengUpdateAgent.startInstall(context, downloadFile);
			Logger.debug("B_HOME", "HomeManager -> dialogUpdate startInstall");
		}
		if (mandatory) {
			//强制升级，强制关闭整个APP
			SuperActivity.finishAllActivities();
		}
	}
	
	/**
	 * An optional update is skipped only when the ignore box is ticked.
	 */
	final void onIgnoreOrExit(Context context, boolean mandatory, UpdateResponse updateInfo) {
		if (!mandatory) {
			//以后再说时，检查忽略标识
			if (updateDialog.isIgnoreChecked()) {
				// updateDialog is still set when this is read, because UpdateDialogListener
				// dismisses it only after this method returns.
				Logger.debug("B_HOME", "HomeManager -> dialogUpdate ignore this version");
				UmengUpdateAgent.ignoreUpdate(context, updateInfo);
			}
		} else {
			//强制升级，退出APP
			SuperActivity.finishAllActivities();
			System.exit(0);
		}
	}
	
	/**
	 * Cleared by UpdateStatusListener and UpdateCheckCallback once a result is handled; it becomes
	 * true only when a silent retry finds no network.
	 */
	static boolean updating = false;
	public static boolean isUpdating() {
		return updating;
	}
	
}
