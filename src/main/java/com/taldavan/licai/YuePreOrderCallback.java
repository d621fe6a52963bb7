/*
 * Handles a pre-order response without reading any of its fields. On success it clears orderParams
 * and calls dealWithPreOrder with no mobile. On failure it passes the response to
 * CommonUtils.handleException. Progress is hidden in both cases.
 */
package com.taldavan.licai;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

class YuePreOrderCallback implements ResponseCallback {
	final BuyProductActivity activity;

	YuePreOrderCallback(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onResponse(Response response) {
		if ( response.isSuccess() ) {
			Logger.error( "B_LOGIN", "BuyProductActivity -> yuePreOrder success" );
			activity.orderParams = null;
			activity.dealWithPreOrder( null );
		}
		else {
			Logger.error( "B_LOGIN", "BuyProductActivity -> yuePreOrder failed" );
			CommonUtils.handleException( response );
		}
		activity.hideProgress();
	}
}
