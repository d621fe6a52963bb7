/*
 * Replaces the activity's bank card list with the server's, refreshes the adapter, and shows the
 * empty state when no cards came back; on failure it calls CommonUtils.handleException and the old
 * list stays.
 */
package com.taldavan.assets.activity;

import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.BankCardResponse;

class BankcardCallback implements ResponseCallback {

	final BankcardActivity activity;

	BankcardCallback(BankcardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			BankCardResponse resp = (BankCardResponse) response;
			activity.bankCards.clear();
			activity.bankCards.addAll(resp.getDataList());
			activity.adapter.notifyDataSetChanged();
			if (activity.bankCards.size() == 0) {
				activity.showEmpty();
			}
		} else {
			CommonUtils.handleException(response);
		}
	}
}
