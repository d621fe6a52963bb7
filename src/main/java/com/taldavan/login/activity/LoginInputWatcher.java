/*
 * Keeps the login button disabled until both inputs are filled in. The username must be non-empty
 * and the password at least 6 characters.
 */
package com.taldavan.login.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 类描述：登陆输入监听<br>
 */
class LoginInputWatcher implements TextWatcher {
    final LoginActivity loginActivity;
    LoginInputWatcher(LoginActivity activity){
        loginActivity = activity;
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
        // Reads both fields from the activity rather than the edited text s. That lets one watcher
        // instance serve both inputs: with "a" and "12345", the button stays off, and "123456"
        // turns it on.
        if (loginActivity.usernameInput.length() != 0 && loginActivity.passwordInput.length() >= 6) {
            loginActivity.loginButton.setEnabled(true);
        } else {
            loginActivity.loginButton.setEnabled(false);
        }
    }
}
