/*
 * Submits whatever the pay-password dialog currently holds to activity.checkPayPwd; which is not
 * checked, so any button that reaches this listener submits.
 */
package com.taldavan.assets.activity.securitycenter;

import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

class VerifyPayPwdListener implements CustomDialog.DialogListener {
    final SecurityCenterActivity activity;
    
    VerifyPayPwdListener(SecurityCenterActivity activity) {

		this.activity = activity;
	}

	
	@Override
	public void onConfirm(int which) {
	    Logger.info("B_ASSET", "SecurityCenterActivity click verify pay password");
			// 提交
		String payPwd = activity.payPwdDialog.getInputText();
		activity.checkPayPwd(payPwd);
	}
}
