package com.taldavan.login;

import com.taldavan.persistence.log.Logger;
import com.umeng.message.PushAgent;

import org.json.JSONException;

/**
 * Removes the alias AddAliasTask adds, so the alias type must match. Takes the user id when
 * created, since logout clears LoginManager.currentUser before the task runs.
 */
class RemoveAliasTask implements Runnable {
    final LoginManager manager;
    private final PushAgent pushAgent;
    private final String alias = "" + LoginManager.currentUser.getUserId();

    RemoveAliasTask(LoginManager manager, PushAgent pushAgent) {
        this.manager = manager;
        this.pushAgent = pushAgent;
    }

    @Override
    public void run() {
        try {
            Logger.info("LoginManager", "addAlias -> removeAlias:"
                    + this.pushAgent.removeAlias(alias, "TaldaVan"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
