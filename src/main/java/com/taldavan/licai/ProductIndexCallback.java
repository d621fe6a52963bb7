/*
 * Fills ProductInfoActivity's bank list from the product index response. The list is replaced in
 * place and the adapter is told to redraw. The new list then goes to LicaiManager and is saved in
 * CoinPrefs. On an error the cached rows stay on screen.
 */
package com.taldavan.licai;

import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.ProductIndexResponse;

class ProductIndexCallback implements ResponseCallback {
    final ProductInfoActivity activity;

    ProductIndexCallback(ProductInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_ASSET", "ProductInfoActivity -> query kjzf bank list success");
            this.activity.bankList.clear();
            this.activity.bankList.addAll(((ProductIndexResponse) response).getDataList());
            // The adapter wraps this same list, so it must be notified before the ListView shows
            // the new rows.
            this.activity.bankAdapter.notifyDataSetChanged();
            LicaiManager.setBankList(this.activity.bankList);
            CoinPrefs.saveBankList(this.activity.bankList);
        } else {
            CommonUtils.handleException(response);
        }
    }
}
