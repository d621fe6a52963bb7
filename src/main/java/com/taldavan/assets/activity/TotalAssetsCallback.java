/*
 * Stores the total assets reply on the activity before calling bindData, so bindData runs only
 * once the field is set; failures go to CommonUtils.handleException.
 */
package com.taldavan.assets.activity;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.TotalAssetsResponse;

class TotalAssetsCallback implements ResponseCallback {

	final TotalAssetsActivity activity;

	TotalAssetsCallback(TotalAssetsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			activity.response = (TotalAssetsResponse) response;
			activity.bindData();
		} else {
			CommonUtils.handleException(response);
		}
	}
}
