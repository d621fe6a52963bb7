package com.taldavan.assets.activity;

import android.view.View;

import org.simple.eventbus.EventBus;

/**
 * "立即使用" closes the list and switches the main screen to the products tab.
 */
class RedEnvelopeClickListener implements View.OnClickListener {

	final RedEnvelopeActivity activity;

	RedEnvelopeClickListener(RedEnvelopeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This list finishes first, then GOTO_LICAI is posted to whichever subscriber switches
		// tabs.
		activity.finish();
		EventBus.getDefault().post("", "GOTO_LICAI");
	}
}
