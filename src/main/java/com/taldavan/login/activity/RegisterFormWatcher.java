/*
 * Text watcher for the registration detail form that enables the finish button only while all
 * three inputs are long enough.
 */
package com.taldavan.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterFormWatcher implements TextWatcher {

    final RegisterDetailActivity detailActivity;

    RegisterFormWatcher(RegisterDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit re-checks all three inputs, not only the one that changed. For example, a
        // 4-character code with passwords of 6 and 7 enables the button, while a 3-character code
        // disables it whatever the passwords hold.
        if (detailActivity.authCodeInput.length() >= 4
                && detailActivity.pwdInput.length() >= 6
                && detailActivity.confirmPwdInput.length() >= 6) {
            detailActivity.finishButton.setEnabled(true);
        } else {
            detailActivity.finishButton.setEnabled(false);
        }
    }

}
