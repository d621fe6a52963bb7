/*
 * Handles the pre-order response for a buy without a bound card. A success with an order number
 * stores that number and the html on the activity, then calls dealWithPreOrder. A missing number
 * or a failed request logs and notifies the user, and progress is hidden either way.
 */
package com.taldavan.licai;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.NoBindPreOrderResponse;

class NotBindPreBuyCallback implements ResponseCallback {
	final BuyProductActivity activity;

	NotBindPreBuyCallback(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onResponse(Response response) {
		if ( response.isSuccess() ) {
			NoBindPreOrderResponse res = (NoBindPreOrderResponse) response;
			if ( res.getOrderNo() == null ) {
				Logger.error( "B_LICAI",
				    "BuyProductActivity -> notBindPreBuy success orderNo is null" );
				CommonUtils.showCenterToast( activity,
				    activity.resources.getString( R.string.pre_order_failed ) );
			}
			else {
				Logger.info( "B_LICAI", "BuyProductActivity -> notBindPreBuy success" );
				activity.pendingOrderNo = res.getOrderNo();
				activity.preOrderContent = res.getHtml();
				// Null is passed as the mobile, since this response type is not read for one.
				activity.dealWithPreOrder( null );
			}
		}
		else {
			Logger.error( "B_LICAI", "BuyProductActivity -> notBindPreBuy failed" );
			CommonUtils.handleException( response );
		}
		activity.hideProgress();
	}
}
