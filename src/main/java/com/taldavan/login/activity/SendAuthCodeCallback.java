/*
 * Handles the response to an auth-code request. Failures are logged and passed to
 * CommonUtils.handleException. Success disables the resend button, sets text starting at 60, and
 * starts the activity's countdown timer.
 */
package com.taldavan.login.activity;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

class SendAuthCodeCallback implements ResponseCallback {

    final RegisterDetailActivity detailActivity;

    SendAuthCodeCallback(RegisterDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onResponse(Response response) {
        if (!response.isSuccess()) {
            Logger.error("B_LOGIN", "RegisterDetailActivity -> reqMsgAuthCode failed");
            CommonUtils.handleException(response);
        } else {
            Logger.info("B_LOGIN", "RegisterDetailActivity -> reqMsgAuthCode success");
            detailActivity.resendButton.setText("60\u79d2\u540e\u91cd\u53d1");
            detailActivity.resendButton.setEnabled(false);
            detailActivity.countDownTimer.start();

            // 点击重试后会弹出提示文字
            if (detailActivity.isResend) {
                CommonUtils.showCenterToast(detailActivity,
                        detailActivity.getResources().getString(
                                R.string.send_success_pls_notice));
            }
        }
    }
}
