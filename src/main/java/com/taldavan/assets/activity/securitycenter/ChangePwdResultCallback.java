/*
 * Passes every reply, successful or not, straight to ChangePwdActivity.handleLoginResponse without
 * inspecting it, so the activity alone decides how to react.
 */
package com.taldavan.assets.activity.securitycenter;

import com.pinting.open.base.response.Response;

import com.taldavan.util.ResponseCallback;

class ChangePwdResultCallback implements ResponseCallback {

	private final ChangePwdActivity activity;
	
	ChangePwdResultCallback(ChangePwdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Response response) {
		activity.handleLoginResponse(response);
	}

}
