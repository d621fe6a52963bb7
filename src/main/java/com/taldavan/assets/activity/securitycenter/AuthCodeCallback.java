/*
 * Handles the server reply to the plain auth-code request from ChangePwdActivity. Success disables
 * the resend button and starts the shared countdown timer. Failure is logged and passed to
 * CommonUtils.handleException.
 */
package com.taldavan.assets.activity.securitycenter;

import com.pinting.open.base.response.Response;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;

class AuthCodeCallback implements ResponseCallback {

	private final ChangePwdActivity activity;
	
	AuthCodeCallback(ChangePwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			Logger.info("B_LOGIN", "ChangePwdActivity -> reqMsgAuthCode success");
			// Matches AuthCodeByIdCallback: the label is set before the timer starts, and the
			// first onTick later overwrites it with the live count.
			activity.resendButton.setText("60秒后重发");
			activity.resendButton.setEnabled(false);
			activity.authCodeTimer.start();
		} else {
			Logger.error("B_LOGIN", "ChangePwdActivity -> reqMsgAuthCode failed");
			CommonUtils.handleException(response);
		}
	}
	
}
