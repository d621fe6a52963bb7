/*
 * Handles the red-packet query made after registration. It navigates to the destination, passing
 * the packet amount when the query succeeded and none otherwise. It then shows a success toast,
 * posts events that close the login and register screens, and dismisses the loading dialog.
 */
package com.taldavan.login.activity;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.index.RegisterRedPacketResponse;

import org.simple.eventbus.EventBus;

/**
 * 请求此接口判断用户是否有红包
 */
class RegisterRedEnvelopeCallback implements ResponseCallback {

    final RegisterDetailActivity detailActivity;

    RegisterRedEnvelopeCallback(RegisterDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_LOGIN", "RegisterDetailActivity -> queryRedEnvelope success");
            RegisterRedPacketResponse p = (RegisterRedPacketResponse) response;
            detailActivity.accountManager.jumpWithRedEnvelope(detailActivity,
                    detailActivity.destination, p.getRedPacketAmount());
        } else {
            // A failed query is not shown as an error; the flow only falls back to a plain jump
            // with null as the third argument.
            detailActivity.accountManager.jumpToDestination(detailActivity,
                    detailActivity.destination, null);
        }

        CommonUtils.showCenterToast(detailActivity,
                detailActivity.getResources().getString(R.string.register_success));

        // 发送关闭登录页，注册页的通知
        EventBus.getDefault().post("", "FINISH_LOGIN_ACTIVITY");
        EventBus.getDefault().post("", "FINISH_REGISTER_ACTIVITY");

        detailActivity.loadingDialog.dismiss();
    }
}
