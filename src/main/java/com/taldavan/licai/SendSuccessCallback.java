/*
 * Reports the result of a send request from BankBuyActivity: success shows the
 * send_success_pls_notice toast at the bottom, and failure goes to the shared error handler.
 */
package com.taldavan.licai;

import com.taldavan.R;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

class SendSuccessCallback implements ResponseCallback {
    final BankBuyActivity activity;

    SendSuccessCallback(BankBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            CommonUtils.showBottomToast(this.activity,
                    this.activity.getResources().getString(R.string.send_success_pls_notice));
        } else {
            CommonUtils.handleException(response);
        }
    }
}
