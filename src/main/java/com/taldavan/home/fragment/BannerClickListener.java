/*
 * Maps a tap on the home banner pager to an entry in the fragment's banner list. It then posts an
 * in-app jump event or opens the URL in WebActivity.
 */
package com.taldavan.home.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taldavan.more.WebActivity;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.NestViewPager;

import org.simple.eventbus.EventBus;

class BannerClickListener implements NestViewPager.BannerPageListener {

	final HomeFragment fragment;

	BannerClickListener(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onBannerClick(View v) {
		int currentItem = fragment.bannerPager.getCurrentItem();

		// 多张广告时页码需减去前面的一页
		if (fragment.banners.size() > 1) {
			// With three banners and the pager at 2, banners.get(1) is used. Position 0 stays 0,
			// and a lone banner is never shifted.
			if (currentItem > 0)
				currentItem -= 1;
		}
		String url = fragment.banners.get(currentItem).getUrl();
		
		Logger.info("B_HOME", "HomeFragment -> click banner:" + currentItem + ", url:" + url);
		
		if (TextUtils.isEmpty(url)) {
			return;
		}

		// APP内部跳转
		if (url.startsWith("APP:")) {
			int tag = 0;
			String param = url.replace("APP:", "");
			
			try {
				// A suffix that is not a number, as in "APP:x", leaves tag at 0, and 0 is still
				// posted.
				tag = Integer.valueOf(param);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
			
			EventBus.getDefault().post(tag, "PUSH_JUMP");
		} else {
			// 外联跳转
			Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
			intent.putExtra("weburl", url);
			fragment.startActivity(intent);
		}
	}
}
