package com.taldavan.assets.activity;

import com.taldavan.R;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;

/**
 * After the reward is moved to the balance the screen closes, so the asset overview shows the new
 * figures.
 */
class BonusTransferCallback implements ResponseCallback {

	final RewardActivity activity;

	BonusTransferCallback(RewardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(Response response) {
		// Dismissed before the result is checked, so the loading dialog also closes on failure.
		activity.dismissLoadingDialog();
		if (response.isSuccess()) {
			Logger.info("B_ASSET", "RewardActivity -> zhuanchu success");
			CommonUtils.showCenterToast(activity, activity.getResources().getString(R.string.bouns_zhuanchu_success));
			// Closed only on success; after a failure the screen stays open.
			activity.finish();
		} else {
			CommonUtils.handleException(response);
		}
	}
}
