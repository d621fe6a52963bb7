/*
 * Handles the reply to PayBackActivity's change of payback target. Success is only logged, and
 * failure is logged and then passed to CommonUtils.handleException.
 */
package com.taldavan.assets.activity.securitycenter;

import com.pinting.open.base.response.Response;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;

/**
 * 设置回款账户回调
 * 
 */
class SetPaybackCallback implements ResponseCallback {

	final PayBackActivity activity;
	
	SetPaybackCallback(PayBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			// Nothing on the page changes here. The radios and bankCard stay as they were.
			Logger.info("B_ASSET", "PayBackActivity -> setPayback success");
		} else {
			Logger.info("B_ASSET", "PayBackActivity -> setPayback failed");
			CommonUtils.handleException(response);
		}
	}
	
}
