/*
 * Logs the click for either button. Only index 1 starts ChangePwdActivity, with CHANGE_PWD_TYPE
 * set to SET_PAY_PWD. The dismiss that follows acts on the activity's shared dialog field, after
 * startActivity.
 */
package com.taldavan.assets.activity;

import android.content.Intent;

import com.taldavan.assets.activity.securitycenter.ChangePwdActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

/**
 * "去设置" (button 1) opens ChangePwdActivity to set the pay password; both buttons close the dialog.
 */
class SetPayPwdListener implements CustomDialog.DialogListener {

    final AccountBalanceActivity activity;

    SetPayPwdListener(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(int which) {
        Logger.info("B_ASSET", "AccountBalanceActivity -> click setPayPwd");
        if (which == 1) {
            Intent changePwd = new Intent(activity, ChangePwdActivity.class);
            changePwd.putExtra("CHANGE_PWD_TYPE", "SET_PAY_PWD");
            activity.startActivity(changePwd);
        }
        activity.dialog.dismiss();
    }
}
