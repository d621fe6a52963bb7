/*
 * Pull-down on the red packet list reloads it through activity.loadRedPackets, whose response ends
 * the refresh. Pull-up does nothing, so the list is never paged.
 */
package com.taldavan.licai;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

class RedPacketRefreshListener implements PullToRefreshLayout.RefreshListener {

    final BuyRedEnvelopeActivity activity;

    RedPacketRefreshListener(BuyRedEnvelopeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.loadRedPackets();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
