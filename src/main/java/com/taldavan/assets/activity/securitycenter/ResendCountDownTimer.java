/*
 * Counts down the resend wait on ChangePwdActivity's resend button, rewriting its label every tick
 * and re-enabling it when time runs out. The auth-code callbacks start it after a successful send.
 */
package com.taldavan.assets.activity.securitycenter;

import android.os.CountDownTimer;

import com.taldavan.R;

/**
 * 验证码倒计时
 * 
 */
class ResendCountDownTimer extends CountDownTimer {

	private final ChangePwdActivity activity;
	
	ResendCountDownTimer(ChangePwdActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, so 59,500 ms left shows 59 seconds.
		activity.resendButton.setText(millisUntilFinished / 1000 + "秒后重发");
	}

	@Override
	public void onFinish() {
		// This is the only shown place where the resend button is enabled again after a successful
		// send disabled it.
		activity.resendButton.setEnabled(true);
		activity.resendButton.setText(activity.getResources().getString(
				R.string.resend_code));
	}

}
