/*
 * On success, keeps the whole BalanceResponse on the activity and changes no view. On failure it
 * calls CommonUtils.handleException and leaves balanceResponse as it was, which stays null until
 * some call succeeds.
 */
package com.taldavan.assets.activity;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.BalanceResponse;

/**
 * Keeps the pay-password and payback-card flags that the withdraw row checks.
 */
class BalanceCallback implements ResponseCallback {

    final AccountBalanceActivity activity;

    BalanceCallback(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_ASSET", "AccountBalanceActivity -> getBalance success");
            activity.balanceResponse = (BalanceResponse) response;
        } else {
            CommonUtils.handleException(response);
        }
    }
}
