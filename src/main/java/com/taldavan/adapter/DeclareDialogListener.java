/*
 * Button listener for the bank card declaration dialog; every press dismisses the adapter's shared
 * dialog whatever whichButton is.
 */
package com.taldavan.adapter;

import com.taldavan.view.CustomDialog;

class DeclareDialogListener implements CustomDialog.DialogListener {
    final BankCardAdapter adapter;

    DeclareDialogListener(BankCardAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onConfirm(int whichButton) {
        adapter.dialog.dismiss();
    }
}
