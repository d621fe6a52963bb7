/*
 * Reacts to the two buttons of the payback dialog in PayBackActivity. Button 0 only logs. Button 1
 * checks the radio matching payBackBalance and records the payback target: null for the balance,
 * or the bank card's id otherwise. The dialog is dismissed for every which value.
 */
package com.taldavan.assets.activity.securitycenter;

import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

class PayBackDialogListener implements CustomDialog.DialogListener {
    private final boolean payBackBalance; // 是否选择退回到余额 true退回余额
    final PayBackActivity activity;
    
    PayBackDialogListener(PayBackActivity activity, boolean payBackBalance) {
		this.activity = activity;
		this.payBackBalance = payBackBalance;
	}

	@Override
	public void onConfirm(int which) {
		switch (which) {
		case 0:
		    Logger.info("B_ASSET", "PayBackActivity -> click cancel");
			break;
		case 1:
		    Logger.info("B_ASSET", "PayBackActivity -> click confirm");
			if(payBackBalance)
			{
				activity.cardRadio.setChecked(false);
				activity.balanceRadio.setChecked(true);
				activity.setPayback(null);
			}
			else
			{
				activity.cardRadio.setChecked(true);
				activity.balanceRadio.setChecked(false);
				// The bank card must be set on the activity for this branch.
				activity.setPayback(activity.bankCard.getCardId());
			}
			break;
		}
		activity.paybackDialog.dismiss();
	}

}
