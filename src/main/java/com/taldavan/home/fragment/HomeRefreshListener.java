/*
 * Connects the home pull-to-refresh layout to HomeFragment: a pull down reloads all home data
 * through loadHomeData, and a load-more gesture does nothing.
 */
package com.taldavan.home.fragment;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

class HomeRefreshListener implements PullToRefreshLayout.RefreshListener {

	final HomeFragment fragment;
	
	HomeRefreshListener(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		fragment.loadHomeData();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		
	}
}
