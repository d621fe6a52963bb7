/*
 * Receives each UmengUpdateAgent check result and uses the silent flag of the check that set it.
 * It hands an update to HomeManager, reports that no update exists, or retries.
 */
package com.taldavan.home;

import android.content.Context;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateStatusListener implements UmengUpdateListener {

	final HomeManager owner;
	private final boolean silent;
	private final Context context;
	
	UpdateStatusListener(HomeManager homeManagerInstance, boolean silent,
			Context context) {
		this.owner = homeManagerInstance;
		this.silent = silent;
		this.context = context;
	}

	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		Logger.debug("B_HOME", "HomeManager -> update status:" + updateStatus);
		switch (updateStatus) {
		case 0: // has update
		case 2:
			// Statuses 0 and 2 both take this path; a version the user chose to ignore is dropped
			// without a dialog, but updating is still cleared.
			if (!UmengUpdateAgent.isIgnore(context, updateInfo)) {
				owner.handleUpdateResult(context, silent, updateInfo);
			}
			HomeManager.updating = false;
			break;
		case 1: // has no update
			if (!silent) {
				CommonUtils.showCenterToast(context, "当前已是最新版本");
			}
			HomeManager.updating = false;
			break;
		default:
			// Any other status goes to scheduleUpdateCheck, which retries only silent checks.
			owner.scheduleUpdateCheck(context, silent);
			break;
		}
	}
	
}
