/*
 * Completes the withdrawal flow in WithdrawActivity once the server replies. Success opens
 * BuyResultActivity with a confirmation message, posts FINISH_ACCOUNT_BALANCE so
 * AccountBalanceActivity closes too, and finishes WithdrawActivity. Failure goes to
 * CommonUtils.handleException. Loading is dismissed in both cases.
 */
package com.taldavan.assets.activity;

import android.content.Intent;
import android.content.res.Resources;

import com.taldavan.R;
import com.taldavan.licai.BuyResultActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.BalanceWithdrawResponse;

import org.simple.eventbus.EventBus;

    // 提现回调
    class WithdrawCallback implements ResponseCallback {
        WithdrawCallback(WithdrawActivity withdrawActivity) {
            this.activity = withdrawActivity;
        }

        @Override
        public void onResponse(Response response) {
            if (response.isSuccess()) {
                Logger.info("B_ASSET", "WithdrawActivity -> tixian success");
                BalanceWithdrawResponse resp = (BalanceWithdrawResponse) response;
                Resources resources = activity.getResources();
                // The arrival-time clause with resp.getTime() is inserted only when getNeedCheck
                // is true; otherwise an empty string fills the format slot.
                String str = String.format(resources.getString(R.string.you_have_towithdraw_success), (resp.getNeedCheck() ? "，预计到账时间为" + resp.getTime() + "之前" : ""));
                Intent intent = new Intent(activity, BuyResultActivity.class);
                intent.putExtra("prompt_type", 3);
                intent.putExtra("content", str);
                activity.startActivity(intent);
                // Posted before finish, so the balance screen underneath closes as well and the
                // back stack returns past it.
                EventBus.getDefault().post("", "FINISH_ACCOUNT_BALANCE");
                activity.finish();
            } else {
                CommonUtils.handleException(response);
            }
            activity.dismissLoading();
        }
        final WithdrawActivity activity;
    }
