/*
 * Forwards each login response unchanged to LoginActivity.onLoginResponse, which does all of the
 * handling.
 */
package com.taldavan.login.activity;

import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

class LoginResponseCallback implements ResponseCallback {

    final LoginActivity loginActivity;

    LoginResponseCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onResponse(Response response) {
        loginActivity.onLoginResponse(response);
    }
}
