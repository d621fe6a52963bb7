/*
 * Applies a message-list page to MsgCenterActivity and shares its pageIndex and isLoading fields
 * with MsgRefreshListener. pageIndex counts the pages already loaded, so 0 means the reply is the
 * first page. Each success appends the page, advances pageIndex, and enables pull-up only while
 * more pages remain.
 */
package com.taldavan.assets.activity;

import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.MessageListResponse;

/**
 * 消息列表回调
 */
class MsgListCallback implements ResponseCallback {

    final MsgCenterActivity activity;

    MsgListCallback(MsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        // Cleared first, on success and failure alike, so the next pull can start a new request.
        activity.isLoading = false;
        if (response.isSuccess()) {
            Logger.info("B_ASSET", "MsgCenterActivity -> getMessageList success page:" + (activity.pageIndex + 1));
            MessageListResponse listResponse = (MessageListResponse) response;
            // The first page replaces the list; later pages are appended.
            if (activity.pageIndex == 0) {
                activity.messages.clear();
            }
            activity.messages.addAll(listResponse.getDataList());
            activity.adapter.notifyDataSetChanged();
            activity.pageIndex++;
            // Example: with totalPage 3, pageIndex becomes 2 after the second page and pull-up
            // stays on; after the third page it becomes 3 and pull-up turns off.
            activity.listView.setCanPullUp(activity.pageIndex < listResponse.getTotalPage());
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        } else {
            CommonUtils.handleException(response);
            // pageIndex is not advanced on failure, and the list keeps what it had.
            activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        }
    }
}
