/*
 * Both pulls go through load, which calls loadMessages only when no request is in flight;
 * MsgListCallback clears isLoading again. A pull-down first resets pageIndex to 0 so that the
 * reply replaces the list.
 */
package com.taldavan.assets.activity;

import com.taldavan.view.pulltorefresh.PullToRefreshLayout;

/**
 * A pull-down reloads the first page of messages; a pull-up loads the next page.
 */
class MsgRefreshListener implements PullToRefreshLayout.RefreshListener {

    final MsgCenterActivity activity;

    MsgRefreshListener(MsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        activity.pageIndex = 0;
        load();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        load();
    }

    /**
     * A pull made while a request is pending starts nothing new; that pending request's callback
     * ends the refresh.
     */
    private void load() {
        if (!activity.isLoading) {
            activity.isLoading = true;
            activity.loadMessages();
        }
    }
}
