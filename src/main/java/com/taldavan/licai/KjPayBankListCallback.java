/*
 * Refreshes BuyProductActivity's bank list from a ProductIndexResponse and shares it. The list is
 * replaced in place, then handed to LicaiManager and saved in CoinPrefs. A failure is only logged,
 * so the activity keeps the list it already had.
 */
package com.taldavan.licai;

import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.ProductIndexResponse;

class KjPayBankListCallback implements ResponseCallback {
    final BuyProductActivity activity;

    KjPayBankListCallback(BuyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_LICAI", "BuyProductActivity -> queryKJPayBankList success");
            ProductIndexResponse productIndexResponse = (ProductIndexResponse) response;
            // Clearing before addAll replaces the contents rather than appending, and keeps the
            // same list object.
            this.activity.bankList.clear();
            this.activity.bankList.addAll(productIndexResponse.getDataList());
            LicaiManager.setBankList(this.activity.bankList);
            CoinPrefs.saveBankList(this.activity.bankList);
        } else {
            Logger.error("B_LICAI", "BuyProductActivity -> queryKJPayBankList failed");
        }
    }
}
