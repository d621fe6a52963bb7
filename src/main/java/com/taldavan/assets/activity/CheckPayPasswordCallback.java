/*
 * Handles the server's pay-password check during withdrawal. A correct password goes straight on
 * to WithdrawActivity.withdrawBalance with the same text and leaves the loading indicator up. A
 * wrong password shows the error dialog with the failure count. A failed request goes to
 * CommonUtils.handleException. Both of those last two paths dismiss loading.
 */
package com.taldavan.assets.activity;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.CheckPayPasswordResponse;

    class CheckPayPasswordCallback implements ResponseCallback {
        /**
         * Kept so the withdrawal uses exactly the text that was checked.
         */
        private final String password;

        CheckPayPasswordCallback(WithdrawActivity withdrawActivity, String password) {
            this.activity = withdrawActivity;
            this.password = password;
        }

        @Override
        public void onResponse(Response response) {
            // Logs the whole response serialized as JSON with Gson.
            Logger.info("B_ASSET", "WithdrawActivity -> checkPayPwd callback :" + new com.google.gson.Gson().toJson(response));
            if (response.isSuccess()) {
                Logger.info("B_ASSET", "WithdrawActivity -> checkPayPwd success");
                CheckPayPasswordResponse resp = (CheckPayPasswordResponse) response;
                if (resp.isTruePayPassword()) {
                    Logger.info("B_ASSET", "WithdrawActivity -> checkPayPwd true");
                    activity.withdrawBalance(password);
                } else {
                    activity.showErrorPayPasswordDialog(resp.getFailNums());
                    activity.dismissLoading();
                }
            } else {
                CommonUtils.handleException(response);
                activity.dismissLoading();
            }
        }

        final WithdrawActivity activity;
    }
