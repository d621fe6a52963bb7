/*
 * Passes a successful investment page to MyInvestmentActivity.appendAccounts together with the
 * pull-down flag, or sends a failure to CommonUtils.handleException. pullFinish then runs in both
 * cases, so the indicator does not keep spinning after a failed request.
 */
package com.taldavan.assets.activity;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.MyInvestmentResponse;

/**
 * Appends one page of investments and ends the pull that asked for it.
 */
class MyInvestCallback implements ResponseCallback {

	final MyInvestmentActivity activity;
	private final boolean isRefresh;
	private final boolean isLoadMore;

	MyInvestCallback(MyInvestmentActivity activity, boolean isRefresh, boolean isLoadMore) {
		this.activity = activity;
		this.isRefresh = isRefresh;
		this.isLoadMore = isLoadMore;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			activity.appendAccounts((MyInvestmentResponse) response, isRefresh);
		} else {
			CommonUtils.handleException(response);
		}
		activity.refreshLayout.pullFinish(isRefresh, isLoadMore, response.isSuccess());
	}
}
