package com.taldavan.assets.activity;

import com.taldavan.view.CustomDialog;

/**
 * "确认转出" (button 1) moves the reward to the balance; both buttons close the dialog.
 */
class BonusTransferDialogListener implements CustomDialog.DialogListener {

	final RewardActivity activity;

	BonusTransferDialogListener(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(int which) {
		// Dismissed first for either button.
		activity.transferDialog.dismiss();
		if (which == 1) {
			// Button 1 only shows the loading dialog here; BonusTransferCallback dismisses it.
			activity.showLoadingDialog();
		}
	}
}
