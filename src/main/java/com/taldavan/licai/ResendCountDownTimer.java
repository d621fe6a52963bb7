/*
 * Counts down the resend delay on the verification dialog's button text. When time runs out, it
 * re-enables the button and restores the resend label.
 */
package com.taldavan.licai;

import android.os.CountDownTimer;

import com.taldavan.R;

class ResendCountDownTimer extends CountDownTimer {

	final BuyProductActivity activity;

	ResendCountDownTimer(BuyProductActivity buyProductActivity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = buyProductActivity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59999 ms left shows as 59.
		activity.verifyDialog
		    .setVerifyButtonText( millisUntilFinished / 1000 + "秒后重发" );
	}

	@Override
	public void onFinish() {
		activity.verifyDialog.setVerifyButtonEnabled( true );
		activity.verifyDialog.setVerifyButtonText( activity.resources.getString( R.string.resend_code ) );
	}
}
