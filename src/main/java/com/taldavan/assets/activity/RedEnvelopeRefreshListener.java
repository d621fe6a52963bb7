/*
 * A pull-down calls loadRedPackets, and RedEnvelopeCallback replaces the list with the reply.
 * onLoadMore is empty, so a pull-up, if the layout allows one, sends no request.
 */
package com.taldavan.assets.activity;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

/**
 * A pull-down reloads the red packets; there is no pull-up.
 */
class RedEnvelopeRefreshListener implements PullToRefreshLayout.RefreshListener {

	final RedEnvelopeActivity activity;

	RedEnvelopeRefreshListener(RedEnvelopeActivity activity) {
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
