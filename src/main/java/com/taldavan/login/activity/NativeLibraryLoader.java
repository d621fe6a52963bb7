/*
 * Runnable that raises WelcomeActivity's loadingLibrary flag, logs the elapsed time, lowers the
 * flag and then wakes every thread waiting on the activity's lock, which is what releases
 * WelcomeInitTask from its wait.
 */
package com.taldavan.login.activity;

import com.taldavan.persistence.log.Logger;

class NativeLibraryLoader implements Runnable {

    final WelcomeActivity welcomeActivity;

    NativeLibraryLoader(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public void run() {
        welcomeActivity.loadingLibrary = true;
        long startTimeMillis = System.currentTimeMillis();
        Logger.info("B_LOGIN", "WelcomeActivity -> loadSo end timeMillis:"
                + (System.currentTimeMillis() - startTimeMillis));
        welcomeActivity.loadingLibrary = false;
        // notifyAll must be called while holding the lock's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (welcomeActivity.lock) {
            welcomeActivity.lock.notifyAll();
        }
    }
}
