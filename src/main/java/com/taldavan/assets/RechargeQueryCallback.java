/*
 * Handles the reply to the recharge-info query that AssetsManager.gotoBuyProduct starts. On
 * success it stores the reply in AssetsManager.balanceRechargeResponse and opens a screen chosen
 * by whether a bank card is bound. On failure it hands the response to
 * CommonUtils.handleException. In either case it ends by dismissing the loading dialog that
 * gotoBuyProduct showed.
 */
package com.taldavan.assets;

import android.app.Activity;
import android.content.Intent;

import com.taldavan.licai.BuyProductActivity;
import com.taldavan.licai.NewUserPromptActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.BalanceRechargeResponse;

        /**
         * 查询充值信息后的回调
         */
        class RechargeQueryCallback implements ResponseCallback {
            final AssetsManager assetsManager;
            private final Activity activity;
            /**
             * Copied from isFinish. Finishing also requires a successful reply.
             */
            private final boolean finishOnSuccess;

            RechargeQueryCallback(AssetsManager assetsManager, Activity activity, boolean finishOnSuccess) {
                this.assetsManager = assetsManager;
                this.activity = activity;
                this.finishOnSuccess = finishOnSuccess;
            }

            @Override
            public void onResponse(Response response) {
                if (response.isSuccess()) {
                    Logger.info("AssetsManager", "gotoChongZhi -> query chongzhi success");
                    // Stored before either activity starts, so the value is already in place when
                    // the next screen opens.
                    AssetsManager.balanceRechargeResponse = (BalanceRechargeResponse) response;
                    // With no bound bank card the user goes to NewUserPromptActivity, and with a
                    // bound card to BuyProductActivity. Both screens receive IS_BUY false.
                    if (!AssetsManager.balanceRechargeResponse.isBindBank()) {
                        Intent intent = new Intent(activity, NewUserPromptActivity.class);
                        intent.putExtra("IS_BUY", false);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, BuyProductActivity.class);
                        intent.putExtra("IS_BUY", false);
                        activity.startActivity(intent);
                    }
                } else {
                    Logger.info("AssetsManager", "gotoChongZhi -> query chongzhi failed");
                    CommonUtils.handleException(response);
                }
                // Runs after both branches: the activity is finished when the flag is set and the
                // next screen opened, and the loading dialog is dismissed in every case.
                if (finishOnSuccess && response.isSuccess()) activity.finish();
                assetsManager.dismissDialog();
            }
        }
