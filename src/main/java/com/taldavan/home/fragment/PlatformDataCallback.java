/*
 * Handles the home platform data reply. On success it keeps the reply on the fragment, caches it
 * through CoinPrefs and redraws the page; on failure it only logs the error.
 */
package com.taldavan.home.fragment;

import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.index.IndexResponse;

class PlatformDataCallback implements ResponseCallback {

	final HomeFragment fragment;
	
	PlatformDataCallback(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Response response) {
		Logger.info("B_HOME", "HomeFragment -> getPlatformData callback");

		if (response.isSuccess()) {
			fragment.indexData = (IndexResponse) response;
			CoinPrefs.saveIndex(fragment.indexData);
			
			fragment.refreshPage();
		} else {
			CommonUtils.logException(response);
		}
	    
	    // Both branches reach this line, so the pull-to-refresh always ends with the same code,
	    // whatever the outcome.
	    fragment.pullRefresh.refreshFinish(5);
	}
}
