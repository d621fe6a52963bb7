/*
 * Handles the server reply to a feedback submission. It closes the activity's loading dialog
 * first, then either confirms with a toast and finishes the screen, or shows the server's error
 * message.
 */
package com.taldavan.more;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

/**
 * 意见反馈提交回调：成功时提示并关闭页面，失败时提示服务端信息
 */
class FeedbackCallback implements ResponseCallback {

    final FeedbackActivity activity;

    FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // dismissAllowingStateLoss lets the dialog close even when the reply arrives after the
        // activity has saved its state, where a plain dismiss would throw.
        activity.loadingDialog.dismissAllowingStateLoss();
        if (response.isSuccess()) {
            Logger.info("B_MORE", "FeedbackActivity -> submitFeedback success");
            CommonUtils.showCenterToast(activity, "提交成功，感谢您的反馈");
            activity.finish();
        } else {
            CommonUtils.handleException(response);
        }
    }
}
