package com.taldavan.assets.activity;

import com.taldavan.view.CustomDialog;

/**
 * "确认转出" (button 1) moves the reward to the balance; both buttons close the dialog.
 */
class RewardTabListener implements CustomDialog.DialogListener {

	final RewardActivity activity;

	RewardTabListener(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(int which) {
		activity.transferDialog.dismiss();
		if (which == 1) {
			activity.showLoadingDialog();
		}
	}
}
