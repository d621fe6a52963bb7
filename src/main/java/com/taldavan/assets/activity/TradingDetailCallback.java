/*
 * Passes a successful trading page to TransactionDetailActivity.handleDetailResponse together with
 * the pull-down flag, or sends a failure to CommonUtils.handleException. pullFinish then runs with
 * isRefresh, isLoadMore and the result, so the pull ends even when the request fails.
 */
package com.taldavan.assets.activity;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.TradingDetailResponse;

/**
 * Appends one page of trading records and ends the pull that asked for it.
 */
class TradingDetailCallback implements ResponseCallback {

	final TransactionDetailActivity activity;
	private final boolean isRefresh;
	private final boolean isLoadMore;

	TradingDetailCallback(TransactionDetailActivity activity, boolean isRefresh, boolean isLoadMore) {
		this.activity = activity;
		this.isRefresh = isRefresh;
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			activity.handleDetailResponse((TradingDetailResponse) response, isRefresh);
		} else {
			CommonUtils.handleException(response);
		}
		activity.pullToRefreshLayout.pullFinish(isRefresh, isLoadMore, response.isSuccess());
	}
}
