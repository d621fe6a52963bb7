/*
 * Handles the app server's answer to a silent update check. On success it reads the mandatory flag
 * and shows the dialog for the saved update response; otherwise it schedules another silent check.
 */
package com.taldavan.home;

import android.content.Context;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.NewVersionResponse;
import com.umeng.update.UpdateResponse;

class UpdateCheckCallback implements ResponseCallback {

	final HomeManager owner;
	private final Context context;
	private final UpdateResponse updateInfo;
	
	UpdateCheckCallback(HomeManager homeManagerInstance,
			Context context, UpdateResponse updateInfo) {
		this.owner = homeManagerInstance;
		this.context = context;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onResponse(Response resp) {
		if (resp.isSuccess()) {
			NewVersionResponse versionResponse = (NewVersionResponse) resp;
			// Only a value of 1 counts as mandatory; any other value gives an optional dialog.
			boolean mandatory = versionResponse.getIsMandatory() == 1;
			Logger.debug("B_HOME", "HomeManager -> update dialogUpdate:" + mandatory);
			owner.showUpdateDialog(context, updateInfo, true, mandatory);
			HomeManager.updating = false;
		} else {
			owner.scheduleUpdateCheck(context, true);
		}
	}

}
