/*
 * Keeps the bound-card query result for BuyProductActivity. On success the response is cast to
 * BindBankResponse and stored in bindBankInfo. On failure it is logged and passed to the shared
 * error handler, and bindBankInfo keeps its earlier value.
 */
package com.taldavan.licai;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.BindBankResponse;

class BindCardCallback implements ResponseCallback {
    final BuyProductActivity activity;

    BindCardCallback(BuyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_LICAI", "BuyProductActivity -> query bindcard success");
            this.activity.bindBankInfo = (BindBankResponse) response;
        } else {
            Logger.error("B_LICAI", "gotoBuyProduct -> query bindcard failed");
            CommonUtils.handleException(response);
        }
    }
}
