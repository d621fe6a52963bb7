/*
 * Countdown for the resend-code button. Each tick shows the remaining whole seconds followed by a
 * fixed suffix, and when time runs out the button is re-enabled with the resend label.
 */
package com.taldavan.login.activity;

import android.os.CountDownTimer;

import com.taldavan.R;

class ResendCodeTimer extends CountDownTimer {

    final RegisterDetailActivity detailActivity;

    ResendCodeTimer(RegisterDetailActivity detailActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.detailActivity = detailActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors the value, so 59,400 ms left shows 59.
        detailActivity.resendButton.setText(millisUntilFinished / 1000
                + "\u79d2\u540e\u91cd\u53d1");
    }

    @Override
    public void onFinish() {
        detailActivity.resendButton.setEnabled(true);
        detailActivity.resendButton.setText(detailActivity.getResources().getString(
                R.string.resend_code));
    }
}
