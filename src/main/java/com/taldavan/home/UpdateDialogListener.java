/*
 * Routes update dialog button taps back to HomeManager, carrying the mandatory flag and update
 * response captured when the dialog was built.
 */
package com.taldavan.home;

import android.content.Context;

import com.taldavan.view.CustomDialog;
import com.umeng.update.UpdateResponse;

class UpdateDialogListener implements CustomDialog.DialogListener {

	final HomeManager owner;
	private final Context context;
	private final boolean mandatory;
	private final UpdateResponse updateInfo;
	
	UpdateDialogListener(HomeManager homeManagerInstance, Context context,
			boolean mandatory, UpdateResponse updateInfo) {
		this.owner = homeManagerInstance;
		this.context = context;
		this.mandatory = mandatory;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onConfirm(int tag) {
		// Tag 0 goes to download or install and tag 1 to ignore or exit; any other tag only
		// dismisses the dialog.
		switch (tag) {
		case 0:
			owner.onDownloadOrInstall(context, mandatory, updateInfo);
			break;
		case 1:
			owner.onIgnoreOrExit(context, mandatory, updateInfo);
			break;
		default:
			break;
		}
		owner.updateDialog.dismiss();
	}

}
