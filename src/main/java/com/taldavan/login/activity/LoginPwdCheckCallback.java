/*
 * Receives the server's answer to a login-password check on the gesture screen. Success calls
 * onVerifySuccess(true); any other result goes to the shared exception handler.
 */
package com.taldavan.login.activity;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

/**
 * 类描述：检查登陆密码的回调
 */
class LoginPwdCheckCallback implements ResponseCallback{
    final GestureVerifyActivity verifyActivity;

    LoginPwdCheckCallback(GestureVerifyActivity activity){
        verifyActivity = activity;
    }

    @Override
    public void onResponse(Response result) {
        if (result.isSuccess()) {
            // 密码正确
            Logger.info("B_LOGIN", "GestureVerifyActivity -> check login pwd success");
            // Passes true, whereas a gesture match passes false, so the activity can tell which
            // route verified the user.
            verifyActivity.onVerifySuccess(true);
        } else {
            CommonUtils.handleException(result);
        }
        // Runs on both outcomes, so the progress indicator never outlives the request.
        verifyActivity.dismissProgress();
    }
}
