package com.taldavan.assets.activity;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.DayInvestEarningsResponse;

/**
 * Appends one page of earnings and ends the pull that asked for it.
 */
class EarningCallback implements ResponseCallback {

	final EarningActivity activity;
	private final boolean isRefresh;
	private final boolean isLoadMore;

	EarningCallback(EarningActivity activity, boolean isRefresh, boolean isLoadMore) {
		this.activity = activity;
		this.isRefresh = isRefresh;
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void onResponse(Response response) {
		int result = response.isSuccess() ? PullToRefreshLayout.SUCCEED : PullToRefreshLayout.FAIL;
		if (response.isSuccess()) {
			activity.appendEarnings((DayInvestEarningsResponse) response, isRefresh);
		} else {
			CommonUtils.handleException(response);
		}
		if (isRefresh) {
			activity.refreshLayout.refreshFinish(result);
		}
		if (isLoadMore) {
			activity.refreshLayout.loadmoreFinish(result);
		}
	}
}
