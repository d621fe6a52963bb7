/*
 * On success, fills MsgDetailActivity's title, time and content views from the message detail
 * reply and logs it. On failure it calls CommonUtils.handleException, and the views keep whatever
 * they showed before.
 */
package com.taldavan.assets.activity;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.MessageInfoResponse;

/**
 * 消息详情回调
 */
class MsgDetailCallback implements ResponseCallback {

    final MsgDetailActivity activity;

    MsgDetailCallback(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_ASSET", "MsgDetailActivity -> getMessageInfo success");
            MessageInfoResponse infoResponse = (MessageInfoResponse) response;
            activity.detailTitle.setText(infoResponse.getTitle());
            activity.detailTime.setText(infoResponse.getTime());
            activity.detailContent.setText(infoResponse.getContent());
        } else {
            CommonUtils.handleException(response);
        }
    }
}
