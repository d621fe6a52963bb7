/*
 * Handles a click in the wrong-password tip dialog, which is dismissed first for any button.
 * Button 1 sends the user to reset the pay password once failCount reaches 5, and otherwise calls
 * clickPaybackPath.
 */
package com.taldavan.assets.activity.securitycenter;

import android.content.Intent;

import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

class PwdErrorDialogListener implements CustomDialog.DialogListener {
    final SecurityCenterActivity activity;
	private final int failCount;
	
	PwdErrorDialogListener(SecurityCenterActivity activity, int failCount) {


		this.activity = activity;
		this.failCount = failCount;
	}
	@Override
	public void onConfirm(int which) {
	    Logger.info("B_ASSET","SecurityCenterActivity -> dialogPwdError click");
		activity.tipDialog.dismiss();
		switch(which){
		case 1:
			if(failCount >= 5){
                Intent changePwd = new Intent(activity, ChangePwdActivity.class);
                changePwd.putExtra("CHANGE_PWD_TYPE", "FORGOT_PAY_PWD");
                activity.startActivity(changePwd);
				// This break keeps the reset path from also reaching clickPaybackPath: failCount 4
				// goes on to it, while 5 stops here.
				break;
			}
			
			activity.clickPaybackPath();
			break;
		}
	}
}
