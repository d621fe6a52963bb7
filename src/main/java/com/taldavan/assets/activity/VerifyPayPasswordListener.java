/*
 * When the dialog confirms, passes the text typed into payPwdDialog to
 * WithdrawActivity.checkPayPwd. The flag is not examined, so any button leads to the check.
 */
package com.taldavan.assets.activity;

import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;

    // 提现时输入支付密码之后的回调
    class VerifyPayPasswordListener implements CustomDialog.DialogListener {
        final WithdrawActivity activity;
        VerifyPayPasswordListener(WithdrawActivity withdrawActivity) {
            this.activity = withdrawActivity;
        }

        @Override
        public void onConfirm(int flag) {
            Logger.info("B_ASSET", "WithdrawActivity -> click verify pay password");
            activity.checkPayPwd(activity.payPwdDialog.getInputText());
        }
    }
