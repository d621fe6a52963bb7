/*
 * Rebuilds the red packet list on each success. The list is cleared first, so replies never stack,
 * and a null data list counts as empty. When no packets remain, showEmpty is called, and both
 * branches end the refresh with SUCCEED or FAIL.
 */
package com.taldavan.assets.activity;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.MyRedPacketListResponse;

/**
 * Replaces the red packet list with the server's; an empty list shows the empty state.
 */
class RedEnvelopeCallback implements ResponseCallback {

	final RedEnvelopeActivity activity;

	RedEnvelopeCallback(RedEnvelopeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			activity.redPackets.clear();
			// Guarded because addAll would throw on a null list.
			if (((MyRedPacketListResponse) response).getDataList() != null) {
				activity.redPackets.addAll(((MyRedPacketListResponse) response).getDataList());
			}
			activity.adapter.notifyDataSetChanged();
			if (activity.redPackets.size() == 0) {
				activity.showEmpty();
			}
			activity.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		} else {
			// After a failure the old list stays on screen.
			CommonUtils.handleException(response);
			activity.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
		}
	}
}
