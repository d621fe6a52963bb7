/*
 * Stores the withdrawal index reply on WithdrawActivity, then calls bindIndex, which reads it. On
 * failure indexResponse stays null, so submit does nothing and the all-balance button leaves the
 * amount field unchanged.
 */
package com.taldavan.assets.activity;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.WithdrawalIndexResponse;

    // 提现首页：可提现余额与回款卡
    class WithdrawIndexCallback implements ResponseCallback {

        final WithdrawActivity activity;

        WithdrawIndexCallback(WithdrawActivity withdrawActivity) {
            this.activity = withdrawActivity;
        }

        @Override
        public void onResponse(Response response) {
            if (response.isSuccess()) {
                activity.indexResponse = (WithdrawalIndexResponse) response;
                activity.bindIndex();
            } else {
                CommonUtils.handleException(response);
            }
        }
    }
