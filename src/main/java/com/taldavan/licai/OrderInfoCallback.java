/*
 * Keeps the order info returned for BankBuyActivity and derives its bound flag. A successful
 * ReapalQuickCMBResponse is stored in orderInfo, and an isBind of 1 sets isBound. Failures go to
 * the shared error handler.
 */
package com.taldavan.licai;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.ReapalQuickCMBResponse;

class OrderInfoCallback implements ResponseCallback {
    final BankBuyActivity activity;

    OrderInfoCallback(BankBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_LICAI", "BankBuyActivity -> query orderInfo success");
            this.activity.orderInfo = (ReapalQuickCMBResponse) response;
            Integer isBind = this.activity.orderInfo.getIsBind();
            // The null check avoids unboxing a missing value. isBound is only ever set to true
            // here, never cleared.
            if (isBind != null && isBind == 1) {
                this.activity.isBound = true;
            }
        } else {
            CommonUtils.handleException(response);
        }
    }
}
