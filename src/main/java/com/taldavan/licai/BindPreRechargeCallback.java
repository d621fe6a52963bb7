/*
 * Same flow as BindPreBuyCallback, but reads a BalanceRechargeProResponse. A success with an order
 * number stores it and the html, then calls dealWithPreOrder with the returned mobile. Any other
 * outcome logs and notifies the user.
 */
package com.taldavan.licai;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.BalanceRechargeProResponse;

class BindPreRechargeCallback implements ResponseCallback {
	final BuyProductActivity activity;

	BindPreRechargeCallback(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onResponse(Response response) {
		if ( response.isSuccess() ) {
			BalanceRechargeProResponse res = (BalanceRechargeProResponse) response;
			// A success without an order number counts as a failed pre-order. Nothing is stored
			// and dealWithPreOrder is not called, so no verification step follows.
			if ( res.getOrderNo() == null ) {
				Logger.error( "B_LICAI",
				    "BuyProductActivity -> bindPreChongZhi success orderNo is null" );
				CommonUtils.showCenterToast( activity,
				    activity.resources.getString( R.string.pre_order_failed ) );
			}
			else {
				Logger.info( "B_LICAI", "BuyProductActivity -> bindPreChongZhi success" );
				activity.pendingOrderNo = res.getOrderNo();
				activity.preOrderContent = res.getHtml();
				activity.dealWithPreOrder( res.getMobile() );
			}
		}
		else {
			Logger.error( "B_LICAI", "BuyProductActivity -> bindPreChongZhi failed" );
			CommonUtils.handleException( response );
		}
		// Called after every branch, so progress never stays visible after a response.
		activity.hideProgress();
	}
}
