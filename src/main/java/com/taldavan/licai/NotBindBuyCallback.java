/*
 * Handles the server's reply to a notBindBuy request. Success shows the result through
 * LicaiManager. Failure opens the pay-failure screen only when the caller asked to finish its
 * activity, then passes the response to the shared error handler. Both paths post
 * DISMISS_BUY_PROGRESS at the end.
 */
package com.taldavan.licai;

import android.app.Activity;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

import org.simple.eventbus.EventBus;

class NotBindBuyCallback implements ResponseCallback {
    final LicaiManager manager;
    private final Activity activity;
    private final boolean finishActivity;

    NotBindBuyCallback(LicaiManager manager, Activity activity, boolean finishActivity) {
        this.manager = manager;
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_LICAI", "LicaiManager -> notBindBuy success");
            // true matches BindBuyCallback; NotBindChongZhiCallback passes false to the same call.
            this.manager.showBuyResult(this.activity, true, this.finishActivity);
        } else {
            if (this.finishActivity) {
                this.manager.startPayFailResult(this.activity);
            }
            CommonUtils.handleException(response);
        }
        EventBus.getDefault().post("", "DISMISS_BUY_PROGRESS");
    }
}
