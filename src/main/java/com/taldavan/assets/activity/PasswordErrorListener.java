/*
 * Reacts to the wrong-pay-password dialog in WithdrawActivity. It always dismisses tipDialog
 * first. For button flag 1 it either asks for the password again or, once failures reach five,
 * opens ChangePwdActivity in FORGOT_PAY_PWD mode.
 */
package com.taldavan.assets.activity;

import android.content.Intent;

import com.taldavan.assets.activity.securitycenter.ChangePwdActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

    // 当输错密码时的回调
    class PasswordErrorListener implements CustomDialog.DialogListener {

        PasswordErrorListener(WithdrawActivity withdrawActivity, int failCount) {
            this.activity = withdrawActivity;
            this.failCount = failCount;
        }

        @Override
        public void onConfirm(int flag) {
            Logger.info("B_ASSET", "WithdrawActivity -> dialogPwdError click");
            activity.tipDialog.dismiss();
            switch (flag) {
                case 1:
                    // failCount is the value CheckPayPasswordCallback passed from getFailNums: a
                    // count of 4 re-prompts, while 5 or more opens the pay-password reset.
                    if (failCount >= 5) {
                        activity.startActivity(new Intent(activity, ChangePwdActivity.class).putExtra("CHANGE_PWD_TYPE", "FORGOT_PAY_PWD"));
                    } else {
                        // 继续输入密码
                        activity.showPayPwdDialog();
                    }
                    break;
                default:
                    break;
            }
        }

        final WithdrawActivity activity;
        private final int failCount;
    }
