/*
 * Loads the user's red packets into BuyProductActivity. A non-empty list replaces redPacketList.
 * An empty or missing list clears the selection, shows the zanwukeyonghongbao text and disables
 * the envelope layout. Errors go to the shared handler.
 */
package com.taldavan.licai;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.MyRedPacketListResponse;

class RedPacketCallback implements ResponseCallback {
    final BuyProductActivity activity;

    RedPacketCallback(BuyProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        if (response.isSuccess()) {
            Logger.info("B_ASSET", "BuyProductActivity -> query redenvelope success");
            MyRedPacketListResponse redPacketListResponse = (MyRedPacketListResponse) response;
            // A null list and an empty list take the same branch, and in that branch redPacketList
            // itself is left as it was.
            if (redPacketListResponse.getDataList() != null && redPacketListResponse.getDataList().size() != 0) {
                this.activity.redPacketList.clear();
                this.activity.redPacketList.addAll(redPacketListResponse.getDataList());
            } else {
                this.activity.selectedRedPacket = null;
                this.activity.envelopeName.setText(this.activity.resources.getString(R.string.zanwukeyonghongbao));
                this.activity.envelopeLayout.setEnabled(false);
            }
        } else {
            CommonUtils.handleException(response);
        }
    }
}
