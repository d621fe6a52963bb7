/*
 * Connects the product list's pull-to-refresh layout to LicaiFragment: pulling down queries the
 * product list again, and load-more does nothing.
 */
package com.taldavan.home.fragment;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

class LicaiRefreshListener implements PullToRefreshLayout.RefreshListener {

	final LicaiFragment fragment;
	
	LicaiRefreshListener(LicaiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		fragment.queryProducts();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
}
