/*
 * Receives the reply to the return-bank-card query from PayBackActivity. A successful reply is
 * stored as the activity's bankCard and the page is refreshed; a failure goes to the shared error
 * handler and leaves bankCard unchanged.
 */
package com.taldavan.assets.activity.securitycenter;

import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.ReturnBankCardResponse;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;

/**
 * 查看银行卡信息回调
 * 
 */
class PaybackCardCallback implements ResponseCallback {

	final PayBackActivity activity;
	
	PaybackCardCallback(PayBackActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			// The cast assumes a successful reply to this query is a ReturnBankCardResponse.
			// Storing it before refreshPage means refreshPage never sees a stale or null card from
			// this path.
			activity.bankCard = (ReturnBankCardResponse) response;
			activity.refreshPage();
		} else {
			CommonUtils.handleException(response);
		}
	}

}
