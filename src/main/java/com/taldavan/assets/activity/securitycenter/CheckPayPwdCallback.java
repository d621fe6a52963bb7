/*
 * Handles the reply to a pay-password check for SecurityCenterActivity. A failed request goes to
 * CommonUtils.handleException. A successful one opens PayBackActivity when the password is right,
 * or else shows the error with the server's failure count. The activity's loading indicator is
 * dismissed on every path, after the branch has run.
 */
package com.taldavan.assets.activity.securitycenter;

import android.content.Intent;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.CheckPayPasswordResponse;

class CheckPayPwdCallback implements ResponseCallback {
    final SecurityCenterActivity activity;
    
    CheckPayPwdCallback(SecurityCenterActivity activity) {
		this.activity = activity;
	}
    
	@Override
	public void onResponse(Response response) {
	    Logger.info("B_ASSET", "SecurityCenterActivity -> checkPayPwd callback :" + new com.google.gson.Gson().toJson(response));
		if(response.isSuccess()){
		    Logger.info("B_ASSET", "SecurityCenterActivity -> checkPayPwd success");
		    CheckPayPasswordResponse checkPayPasswordResponse = (CheckPayPasswordResponse)response;
		    if(checkPayPasswordResponse.isTruePayPassword()){
	            Logger.info("B_ASSET", "SecurityCenterActivity -> checkPayPwd true");
		        Intent paybackIntent = new Intent(activity, PayBackActivity.class);
		        // True when the stored account has no card id: for example, cardId null gives
		        // isPaybackBalance true. accountInfo must already be non-null when this runs.
		        paybackIntent.putExtra("isPaybackBalance", activity.accountInfo.getCardId() == null);
		        activity.startActivity(paybackIntent);
		    }else{
		        activity.showPayPwdError(checkPayPasswordResponse.getFailNums());
		    }
		}else{
		    CommonUtils.handleException(response);
		}
		activity.dismissLoading();
	}
}
