package com.taldavan.assets.activity;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

/**
 * A pull-down reloads the rewards from the first page; a pull-up loads the next page.
 */
class RewardRefreshListener implements PullToRefreshLayout.RefreshListener {

	final RewardActivity activity;

	RewardRefreshListener(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The list and index are reset before the request is sent, so the response starts from an
		// empty list.
		activity.bonusList.clear();
		activity.currentIndex = -1;
		activity.loadNextPage(true, false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The list is left as is, so the next page adds to it.
		activity.loadNextPage(false, true);
	}
}
