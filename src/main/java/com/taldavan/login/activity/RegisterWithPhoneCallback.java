/*
 * Passes the phone-check response to RegisterActivity.dealWithCheckMobileResult, together with the
 * number captured when this callback was built rather than whatever the input holds when the
 * response arrives.
 */
package com.taldavan.login.activity;

import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

class RegisterWithPhoneCallback implements ResponseCallback {

    private final String phone;
    final RegisterActivity registerActivity;

    RegisterWithPhoneCallback(RegisterActivity registerActivity, String phone) {
        this.registerActivity = registerActivity;
        this.phone = phone;
    }

    @Override
    public void onResponse(Response response) {
        registerActivity.dealWithCheckMobileResult(response, phone);
    }

}
