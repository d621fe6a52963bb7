/*
 * Enables the password dialog's left button only once the typed password is at least 6 characters
 * long.
 */
package com.taldavan.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 类描述：监听密码输入，不足6位时禁用按钮<br>
 */
class GestureVerifyWatcher implements TextWatcher {
    final GestureVerifyActivity verifyActivity;

    GestureVerifyWatcher(GestureVerifyActivity activity){
        verifyActivity = activity;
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
        // Checks length only: 5 characters keep the button disabled, 6 or more enable it, whatever
        // the characters are.
        if (s.length() < 6) {
            verifyActivity.dialog.setLeftEnabled(verifyActivity.getResources(), false);
        } else {
            verifyActivity.dialog.setLeftEnabled(verifyActivity.getResources(), true);
        }
    }
}
