/*
 * Confirm handler for the verification dialog. It calls submitVerifyCode on the activity, then
 * dismisses the dialog. The which argument is not checked, so any confirm takes the same path.
 */
package com.taldavan.licai;

import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

class VerifyDialogCallback implements CustomDialog.DialogListener {

	final BuyProductActivity activity;

	VerifyDialogCallback(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onConfirm(int which) {
		Logger.info( "B_LICAI", "BuyProductActivity -> verifyDialog click confirm" );
		activity.submitVerifyCode();
		activity.verifyDialog.dismiss();
	}
}
