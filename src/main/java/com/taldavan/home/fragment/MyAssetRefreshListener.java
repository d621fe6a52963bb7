/*
 * Connects the asset tab's pull-to-refresh layout to MyAssetFragment: pulling down calls
 * refreshData, whose reply ends the refresh, and load-more does nothing.
 */
package com.taldavan.home.fragment;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

class MyAssetRefreshListener implements PullToRefreshLayout.RefreshListener {

	final MyAssetFragment fragment;
	
	MyAssetRefreshListener(MyAssetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		fragment.refreshData();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
}
