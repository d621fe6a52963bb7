/*
 * Hands each registration response to RegisterDetailActivity.dealWithRegisterResult.
 */
package com.taldavan.login.activity;

import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.index.RegisterResponse;

class RegisterDetailCallback implements ResponseCallback {

    final RegisterDetailActivity detailActivity;

    RegisterDetailCallback(RegisterDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onResponse(Response response) {
        // The cast assumes the answer is always a RegisterResponse; any other Response subtype
        // would throw ClassCastException here.
        detailActivity.dealWithRegisterResult((RegisterResponse) response);
    }
}
