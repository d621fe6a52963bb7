/*
 * Runnable that HomeManager posts after a delay to rerun a silent update check against the
 * activity that is current when it runs.
 */
package com.taldavan.home;

import com.taldavan.SuperActivity;

class DelayedCheckTask implements Runnable {

	final HomeManager owner;
	
	DelayedCheckTask(HomeManager homeManagerInstance) {
		owner = homeManagerInstance;
	}

	@Override
	public void run() {
		owner.checkVersion(SuperActivity.getCurrentActivity());
	}

}
