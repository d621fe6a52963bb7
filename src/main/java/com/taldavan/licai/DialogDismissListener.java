/*
 * Clears the verification dialog's input whenever the dialog this listener is registered on is
 * dismissed, so the next code entry starts empty.
 */
package com.taldavan.licai;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {

	final BuyProductActivity activity;

	DialogDismissListener(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.verifyDialog.setInputText( "" );
	}
}
