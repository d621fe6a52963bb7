/*
 * Finishes an order request. Success calls onOrderSuccess on the activity, and failure passes the
 * response to CommonUtils.handleException. In both cases the progress indicator is hidden
 * afterwards, following the same pattern as the pre-order callbacks.
 */
package com.taldavan.licai;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

class YueOrderCallback implements ResponseCallback {
	final BuyProductActivity activity;

	YueOrderCallback(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onResponse(Response response) {
		if ( response.isSuccess() ) {
			Logger.info( "B_LICAI", "BuyProductActivity -> yueOrder success" );
			activity.onOrderSuccess();
		}
		else {
			CommonUtils.handleException( response );
		}
		activity.hideProgress();
	}
}
