/*
 * Handles the red packet list query for BuyRedEnvelopeActivity. On success it replaces the
 * activity's packets with the returned list and refreshes the adapter, showing the empty view when
 * nothing came back. On failure it passes the response to CommonUtils.handleException and shows
 * the empty view. In both cases it ends any pull-to-refresh in progress.
 */
package com.taldavan.licai;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.taldavan.persistence.log.Logger;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.MyRedPacketListResponse;

class RedPacketQueryCallback implements ResponseCallback {

    final BuyRedEnvelopeActivity activity;

    RedPacketQueryCallback(BuyRedEnvelopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_ASSET", "BuyRedEnvelopeActivity -> query redenvelope success");
            MyRedPacketListResponse redPacketListResponse = (MyRedPacketListResponse) response;
            // Cleared before adding so repeated refreshes don't duplicate entries; a null data
            // list leaves the list empty.
            activity.packets.clear();
            if (redPacketListResponse.getDataList() != null) {
                activity.packets.addAll(redPacketListResponse.getDataList());
            }
            activity.adapter.notifyDataSetChanged();
            if (activity.packets.size() == 0) {
                activity.showEmpty();
            }
        } else {
            CommonUtils.handleException(response);
            activity.showEmpty();
        }
        // Runs on success and failure alike, so the pull indicator never stays in its refreshing
        // state; refreshLayout may be null.
        if (activity.refreshLayout != null) {
            activity.refreshLayout.refreshFinish(5);
        }
    }
}
