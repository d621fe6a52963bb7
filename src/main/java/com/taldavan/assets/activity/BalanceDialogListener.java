package com.taldavan.assets.activity;

import com.taldavan.view.CustomDialog;

/**
 * The no-payback-card prompt has one button, which only closes it.
 */
class BalanceDialogListener implements CustomDialog.DialogListener {

    final AccountBalanceActivity activity;

    BalanceDialogListener(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    /**
     * Which button was pressed is ignored; every press closes the dialog.
     */
    @Override
    public void onConfirm(int which) {
        activity.dialog.dismiss();
    }
}
