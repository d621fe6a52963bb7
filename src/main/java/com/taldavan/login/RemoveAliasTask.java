package com.taldavan.login;

import com.taldavan.persistence.log.Logger;
import com.umeng.message.PushAgent;

import org.json.JSONException;

/**
 * Removes the alias AddAliasTask adds, so the alias type must match. Reads
 * LoginManager.currentUser when run.
 */
class RemoveAliasTask implements Runnable {
    final LoginManager manager;
    private final PushAgent pushAgent;

    RemoveAliasTask(LoginManager manager, PushAgent pushAgent) {
        this.manager = manager;
        this.pushAgent = pushAgent;
    }

    @Override
    public void run() {
        try {
            Logger.info("LoginManager", "addAlias -> removeAlias:"
                    + this.pushAgent.removeAlias("" + LoginManager.currentUser.getUserId(), "TaldaVan"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
