/*
 * Turns the pull gestures into page requests on MyRecommendActivity.
 */
package com.taldavan.more;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

/**
 * 下拉重新加载第一页，上拉加载下一页
 */
class MyRecommendRefreshListener implements PullToRefreshLayout.RefreshListener {

    final MyRecommendActivity activity;

    MyRecommendRefreshListener(MyRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The page index is reset to -1 before a first-page request, so that page numbering starts
        // over after a refresh.
        activity.pageIndex = -1;
        activity.requestPage(true, true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        activity.requestPage(false, true);
    }
}
