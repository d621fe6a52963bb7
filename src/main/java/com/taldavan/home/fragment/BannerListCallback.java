/*
 * Handles the banner list reply for HomeFragment. On success it empties and refills the fragment's
 * banner list, pushes it to the adapter, rebinds the indicator to the pager and caches the list
 * through CoinPrefs. Whether or not the call succeeded, it then loads the first banner's image
 * into the background view if the list holds any entry.
 */
package com.taldavan.home.fragment;

import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ImageHelper;
import com.taldavan.util.ResponseCallback;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.index.BannerVO;
import com.pinting.open.pojo.response.index.BannerListResponse;

import java.util.ArrayList;

class BannerListCallback implements ResponseCallback {

	final HomeFragment fragment;
	
	BannerListCallback(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
			BannerListResponse bannerResponse = (BannerListResponse)response;
			if(fragment.banners == null) {
				fragment.banners = new ArrayList<BannerVO>();
			} else {
				fragment.banners.clear();
			}
			fragment.banners.addAll(bannerResponse.getDataList());
			Logger.info("B_HOME", "HomeFragment -> refreshData getBannerList:" + new com.google.gson.Gson().toJson(fragment.banners));

			fragment.bannerAdapter.setBanners(fragment.banners);
			fragment.bannerAdapter.notifyDataSetChanged();
			fragment.bannerIndicator.setViewPager(fragment.bannerPager);
			
			CoinPrefs.saveBanners(fragment.banners);
		} else {
			Logger.info("B_HOME", "HomeFragment -> refreshData getBannerList failer");
			CommonUtils.logException(response);
		}
		
		// This also runs after a failed reply, so banners kept from an earlier load still supply
		// the background image.
		if(fragment.banners != null && fragment.banners.size() > 0) {
	    	ImageHelper.load(fragment.banners.get(0).getImage(), fragment.bannerBg, null);
	    }
	}
}
