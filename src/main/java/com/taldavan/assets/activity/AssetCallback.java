/*
 * On success, writes the available balance from the asset reply into AccountBalanceActivity's
 * balanceView, formatted by CommonUtils.formatMoney. On failure it passes the response to
 * CommonUtils.logException, whereas the sibling callbacks use handleException.
 */
package com.taldavan.assets.activity;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.MyAssetResponse;

/**
 * Shows the available balance when the screen was opened without a BALANCE extra.
 */
class AssetCallback implements ResponseCallback {

    final AccountBalanceActivity activity;

    AssetCallback(AccountBalanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_ASSET", "AccountBalanceActivity -> getMyAsset success");
            MyAssetResponse resp = (MyAssetResponse) response;
            activity.balanceView.setText(CommonUtils.formatMoney(resp.getAvailableBalance()));
        } else {
            CommonUtils.logException(response);
        }
    }
}
