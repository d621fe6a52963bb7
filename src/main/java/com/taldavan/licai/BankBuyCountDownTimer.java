/*
 * Drives the countdown on BankBuyActivity's resend button. Each tick shows the remaining seconds;
 * at the end the resend label comes back and the button is enabled again.
 */
package com.taldavan.licai;

import android.os.CountDownTimer;

import com.taldavan.R;

class BankBuyCountDownTimer extends CountDownTimer {
    final BankBuyActivity activity;

    BankBuyCountDownTimer(BankBuyActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59,500 ms left shows "59s".
        this.activity.resendButton.setText(millisUntilFinished / 1000L + "s");
    }

    @Override
    public void onFinish() {
        this.activity.resendButton.setText(this.activity.getResources().getString(R.string.resend));
        this.activity.resendButton.setEnabled(true);
    }
}
