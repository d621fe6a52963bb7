package com.taldavan.assets.activity;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

/**
 * A pull-down reloads the trading records from the first page; a pull-up loads the next page.
 */
class TradingDetailRefreshListener implements PullToRefreshLayout.RefreshListener {

	final TransactionDetailActivity activity;

	TradingDetailRefreshListener(TransactionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		activity.detailList.clear();
		// The list must be emptied and the index set to -1 before loadNextPage, so the reload
		// starts from the first page.
		activity.currentIndex = -1;
		activity.loadNextPage(true, false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		activity.loadNextPage(false, true);
	}
}
