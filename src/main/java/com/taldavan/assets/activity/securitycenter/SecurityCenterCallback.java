/*
 * Turns a security-center reply into a fresh SecurityCenterInfo on the activity and then calls
 * refreshPage. A failed reply is passed to CommonUtils.handleException and leaves the previous
 * accountInfo and the page as they were.
 */
package com.taldavan.assets.activity.securitycenter;

import com.taldavan.model.SecurityCenterInfo;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.SafeCenterResponse;

class SecurityCenterCallback implements ResponseCallback {
    final SecurityCenterActivity activity;
    
    SecurityCenterCallback(SecurityCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
	    Logger.info("B_ASSET", "SecurityCenterActivity -> getSecurityCenter callback");
	    if(response.isSuccess()){	        
	        SafeCenterResponse safeCenterResponse = (SafeCenterResponse) response;
	        
	        // A new object replaces the old one, so no field survives from an earlier reply. A
	        // null cardId from the server is kept as null, which CheckPayPwdCallback reads as
	        // paying back to the balance.
	        activity.accountInfo = new SecurityCenterInfo();
	        activity.accountInfo.setBankName(safeCenterResponse.getBankName());
	        activity.accountInfo.setCardNo(safeCenterResponse.getCardNo());
	        activity.accountInfo.setHavePayPassword(safeCenterResponse.getIsBindPayPassword());
	        activity.accountInfo.setCardId(safeCenterResponse.getCardId());
	        
	        activity.refreshPage();
		}else{
		    CommonUtils.handleException(response);
		}
	}
}
