/*
 * Handles the reply to a login-password change from ChangePwdActivity. Success closes the
 * activity, failure goes to the shared error handler, and the loading dialog is dismissed in both
 * cases.
 */
package com.taldavan.assets.activity.securitycenter;

import com.pinting.open.base.response.Response;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;

class ChangeLoginPwdCallback implements ResponseCallback {

	private final ChangePwdActivity activity;
	
	ChangeLoginPwdCallback(ChangePwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			Logger.info("B_LOGIN", "ChangePwdActivity -> changeLoginPwd success");
			activity.finish();
		} else {
			CommonUtils.handleException(response);
		}
		// Runs on both branches, so the loading dialog never stays open after a reply. On success
		// it runs after finish() has been requested.
		activity.dismissLoading();
	}
}
