/*
 * One-shot countdown used by NetworkReceiver. Ticks are ignored. When it finishes, it marks both
 * SuperActivity and the receiver so that the gesture screen is shown again.
 */
package com.taldavan.service;

import android.os.CountDownTimer;

import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;

class GestureTimer extends CountDownTimer{

	final NetworkReceiver receiver;
	
	GestureTimer(NetworkReceiver receiver ,long millisInFuture, long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.receiver = receiver;
	}
	@Override
	public void onTick(long millisUntilFinished) {
		// not used
	}

	@Override
	public void onFinish() {
		Logger.info("NetworkReceiver", "countDownTimer finish needShowGesture");
		SuperActivity.setNeedShowGesture(true);
		receiver.needShowGesture = true;
	}

}
