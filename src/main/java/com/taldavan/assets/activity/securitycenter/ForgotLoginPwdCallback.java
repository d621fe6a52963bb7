/*
 * Handles the reply to a forgotten-login-password reset. On success it swaps the loading message
 * and logs in with the new password. On failure it reports the error and closes the loading
 * dialog.
 */
package com.taldavan.assets.activity.securitycenter;

import com.pinting.open.base.response.Response;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;

class ForgotLoginPwdCallback implements ResponseCallback {

	private final ChangePwdActivity activity;

	/**
	 * The new password, kept so the automatic login after a successful reset can use it; the
	 * activity only supplies the phone number.
	 */
	private final String password;

	ForgotLoginPwdCallback(ChangePwdActivity activity, String password) {
		this.activity = activity;
		this.password = password;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			Logger.info("B_LOGIN", "ChangePwdActivity -> forgotLoginPwd success");
			// The same loadingDialog instance is dismissed, given a new message and shown again.
			// It is left open here while loginWithCredentials runs.
			activity.dismissLoading();
			activity.loadingDialog.setMessage("密码修改成功，登录中");
			activity.loadingDialog.show(activity.getFragmentManager(), "1");
			activity.loginWithCredentials(activity.phoneNumber, password);
		} else {
			CommonUtils.handleException(response);
			activity.dismissLoading();
		}
	}
}
