/*
 * Timer task that takes the welcome activity's lock, waits for NativeLibraryLoader's signal while
 * loadingLibrary is set, and then calls gotoNextActivity.
 */
package com.taldavan.login.activity;

import java.util.TimerTask;

import com.taldavan.persistence.log.Logger;

class WelcomeInitTask extends TimerTask {

    final WelcomeActivity welcomeActivity;

    WelcomeInitTask(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        synchronized (welcomeActivity.lock) {
            if (welcomeActivity.loadingLibrary) {
                Logger.info("B_LOGIN", "WelcomeActivity -> init isLoadingSo");
                try {
                    // wait releases the lock, which lets the loader enter its synchronized block
                    // and call notifyAll. An interrupt is only logged, and the task still moves on
                    // to the next activity.
                    welcomeActivity.lock.wait();
                } catch (InterruptedException e) {
                    Logger.error("B_LOGIN", "WelcomeActivity -> init InterruptedException");
                }
            } else {
                Logger.info("B_LOGIN", "WelcomeActivity -> init is not loading so");
            }
            welcomeActivity.gotoNextActivity();
        }
    }
}
