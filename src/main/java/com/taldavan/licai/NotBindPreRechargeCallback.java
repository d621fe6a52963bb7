/*
 * Handles the pre-order response of a recharge without a bound card. A success carrying an order
 * number stores it with the html and continues through dealWithPreOrder with no mobile. Otherwise
 * the outcome is logged and shown to the user.
 */
package com.taldavan.licai;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.NoBindPreOrderResponse;

class NotBindPreRechargeCallback implements ResponseCallback {
	final BuyProductActivity activity;

	NotBindPreRechargeCallback(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onResponse(Response response) {
		if ( response.isSuccess() ) {
			// This is the asset package's NoBindPreOrderResponse, not the product one that
			// NotBindPreBuyCallback casts to. The two types are not interchangeable.
			NoBindPreOrderResponse res = (NoBindPreOrderResponse) response;
			if ( res.getOrderNo() == null ) {
				Logger.error( "B_LICAI",
				    "BuyProductActivity -> notBindPreChongZhi success orderNo is null" );
				CommonUtils.showCenterToast( activity,
				    activity.resources.getString( R.string.pre_order_failed ) );
			}
			else {
				Logger.info( "B_LICAI", "BuyProductActivity -> notBindPreChongZhi success" );
				activity.pendingOrderNo = res.getOrderNo();
				activity.preOrderContent = res.getHtml();
				activity.dealWithPreOrder( null );
			}
		}
		else {
			Logger.error( "B_LICAI", "BuyProductActivity -> notBindPreChongZhi failed" );
			CommonUtils.handleException( response );
		}
		// Runs after both branches, so the progress indicator is always cleared.
		activity.hideProgress();
	}
}
