/*
 * Handles the prompt to set a pay password. Button 1 opens ChangePwdActivity with type SET_PAY_PWD
 * and button 0 does nothing. The tip dialog is dismissed for every which value, after any activity
 * start.
 */
package com.taldavan.assets.activity.securitycenter;

import android.content.Intent;

import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

class SetPayPwdDialogListener implements CustomDialog.DialogListener {
    final SecurityCenterActivity activity;
	
	SetPayPwdDialogListener(SecurityCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(int which) {
	    Logger.info("B_ASSET","SecurityCenterActivity -> click setPayPwd");
		switch (which) {
		case 0:
			break;
		case 1:
            Intent changePwd = new Intent(activity, ChangePwdActivity.class);
            changePwd.putExtra("CHANGE_PWD_TYPE", "SET_PAY_PWD");
            activity.startActivity(changePwd);
			break;
		}
		activity.tipDialog.dismiss();
	}
}
