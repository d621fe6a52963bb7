/*
 * Keeps the left button of WithdrawActivity's pay-password dialog in step with how much has been
 * typed.
 */
package com.taldavan.assets.activity;

import android.text.Editable;
import android.text.TextWatcher;

    // 提现时支付密码输入框的监听，不足6位时左侧按钮不可用
    class PayPasswordTextWatcher implements TextWatcher {

        PayPasswordTextWatcher(WithdrawActivity withdrawActivity) {
            this.activity = withdrawActivity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checked after every edit: 5 characters leave the button disabled, 6 or more enable
            // it, and deleting back to 5 disables it again.
            if (s.length() < 6)
                activity.payPwdDialog.setLeftEnabled(activity.getResources(), false);
            else
                activity.payPwdDialog.setLeftEnabled(activity.getResources(), true);
        }

        final WithdrawActivity activity;
    }
