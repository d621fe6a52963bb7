/*
 * Routes the user into the buy flow once the last-bank query returns. The response is cached in
 * the static LicaiManager.lastBankResponse. A user without a bound bank then goes to
 * NewUserPromptActivity, and one with a bound bank goes straight to BuyProductActivity, both with
 * IS_BUY set to true. A failed query is logged and reported instead.
 */
package com.taldavan.licai;

import android.app.Activity;
import android.content.Intent;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.UserLastBankResponse;

class GotoBuyProductCallback implements ResponseCallback {
    final LicaiManager manager;
    private final Activity activity;
    private final boolean finishActivity;

    GotoBuyProductCallback(LicaiManager manager, Activity activity, boolean finishActivity) {
        this.manager = manager;
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("LicaiManager", "gotoBuyProduct -> query last bank success");
            // Cached statically before isBindBank is read from it.
            LicaiManager.lastBankResponse = (UserLastBankResponse) response;
            if (!LicaiManager.lastBankResponse.isBindBank()) {
                Intent intent = new Intent(this.activity, NewUserPromptActivity.class);
                intent.putExtra("IS_BUY", true);
                this.activity.startActivity(intent);
            } else {
                Intent intent = new Intent(this.activity, BuyProductActivity.class);
                intent.putExtra("IS_BUY", true);
                this.activity.startActivity(intent);
            }
        } else {
            Logger.info("LicaiManager", "gotoBuyProduct -> query last bank failed");
            CommonUtils.handleException(response);
        }
        // Runs after success and failure alike, after any new screen has been started.
        if (this.finishActivity) {
            this.activity.finish();
        }
        // Resetting buying and dismissing the loading view also happen on both paths, so neither
        // is left set after a failed query.
        this.manager.buying = false;
        this.manager.dismissLoading();
    }
}
