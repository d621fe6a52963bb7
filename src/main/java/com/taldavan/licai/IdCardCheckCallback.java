/*
 * Applies the server's ID card check to the form. A respInfo of exactly "YES" hides the error
 * text. Any other successful answer shows it and sets idNoValid to false. In every case
 * updateSubmitState runs afterwards, so the submit control reflects the result.
 */
package com.taldavan.licai;

import android.view.View;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.CheckIDCardResponse;

class IdCardCheckCallback implements ResponseCallback {
	final BuyProductActivity activity;

	IdCardCheckCallback(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onResponse(Response response) {
		if ( response.isSuccess() ) {
			CheckIDCardResponse res = (CheckIDCardResponse) response;
			// Calling equals on the literal makes a null respInfo count as invalid rather than
			// throwing.
			if ( "YES".equals( res.getRespInfo() ) ) {
				activity.idErrorText.setVisibility( View.GONE );
			}
			else {
				activity.idErrorText.setVisibility( View.VISIBLE );
				// A valid result never sets idNoValid back to true.
				activity.idNoValid = false;
			}
		}
		else {
			// A request failure hides the error and leaves idNoValid unchanged.
			activity.idErrorText.setVisibility( View.GONE );
			CommonUtils.logException( response );
		}
		activity.updateSubmitState();
	}
}
