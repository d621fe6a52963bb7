/*
 * Runs on a thread started by LoginManager.bindPushAlias and calls PushAgent.addAlias once, logs
 * the boolean result and passes it to the optional callback. Any exception, including one from a
 * currentUser cleared before the thread runs, is printed and swallowed, so the callback is then
 * never called.
 */
package com.taldavan.login;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.ResultCallback;
import com.umeng.message.PushAgent;

import org.json.JSONException;

/**
 * Adds the signed-in user's id as a push alias of type "TaldaVan". The id is read when the task
 * runs.
 */
class AddAliasTask implements Runnable {
    final LoginManager manager;
    private final PushAgent pushAgent;

    AddAliasTask(LoginManager manager, PushAgent pushAgent, ResultCallback callback) {
        this.manager = manager;
        this.pushAgent = pushAgent;
        this.callback = callback;
    }

    private final ResultCallback callback;

    @Override
    public void run() {
        try {
            boolean isSuccess = this.pushAgent.addAlias("" + LoginManager.currentUser.getUserId(), "TaldaVan");
            Logger.info("LoginManager", "addAlias -> isSuccess:" + isSuccess);
            if (this.callback != null) {
                // The message argument is always an empty string; only the boolean carries the
                // outcome.
                this.callback.onResult(isSuccess, "");
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
