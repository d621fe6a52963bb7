/*
 * Requests a new verification code by repeating the pre-order call that matches the activity's
 * state. isBound and isBuy choose among five pre-order methods, and in buy mode an analytics event
 * is recorded as well.
 */
package com.taldavan.licai;

import android.view.View;

import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;

class ResendClickListener implements View.OnClickListener {

	final BuyProductActivity activity;

	ResendClickListener(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onClick(View v) {
		Logger.info( "B_LICAI", "BuyProductActivity -> onResendClickListener click" );
		if ( activity.isBound ) {
			if ( activity.isBuy ) {
				MobclickAgent.onEvent( activity, "olduser_buy_click_resend" );
				// A bound buy with no selectedBank is repeated through preOrderBalance rather than
				// preBuyBound.
				if ( activity.selectedBank == null ) {
					activity.preOrderBalance();
				}
				else {
					activity.preBuyBound();
				}
			}
			else {
				activity.preRechargeBound();
			}
		}
		else {
			if ( activity.isBuy ) {
				MobclickAgent.onEvent( activity, "newuser_buy_click_resend" );
				activity.preBuyNotBound();
			}
			else {
				activity.preRechargeNotBound();
			}
		}
	}
}
