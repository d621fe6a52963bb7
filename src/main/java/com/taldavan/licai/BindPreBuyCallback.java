/*
 * Handles the pre-order response for a buy with a bound card. A success that carries an order
 * number stores that number and the returned html on the activity, then passes the returned mobile
 * to dealWithPreOrder. A missing number or a failed request only logs and informs the user.
 */
package com.taldavan.licai;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.BindPreOrderResponse;

class BindPreBuyCallback implements ResponseCallback {
	final BuyProductActivity activity;

	BindPreBuyCallback(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onResponse(Response response) {
		if ( response.isSuccess() ) {
			BindPreOrderResponse res = (BindPreOrderResponse) response;
			if ( res.getOrderNo() == null ) {
				Logger.error( "B_LICAI",
				    "BuyProductActivity -> bindPreBuy success orderNo is null" );
				CommonUtils.showCenterToast( activity,
				    activity.resources.getString( R.string.pre_order_failed ) );
			}
			else {
				Logger.info( "B_LICAI", "BuyProductActivity -> bindPreBuy success" );
				activity.pendingOrderNo = res.getOrderNo();
				activity.preOrderContent = res.getHtml();
				activity.dealWithPreOrder( res.getMobile() );
			}
		}
		else {
			Logger.error( "B_LICAI", "BuyProductActivity -> bindPreBuy failed" );
			CommonUtils.handleException( response );
		}
		// Runs on every path, so the progress indicator is hidden whether the pre-order succeeded
		// or not.
		activity.hideProgress();
	}
}
