/*
 * Moves the home banner pager to the page index sent as msg.what, on the Looper of the thread that
 * built the handler.
 */
package com.taldavan.home.fragment;

import android.os.Handler;
import android.os.Message;

class HomeMessageHandler extends Handler {

	final HomeFragment fragment;
	
	HomeMessageHandler(HomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {// 切换到指定的广告页
		fragment.bannerPager.setCurrentItem(msg.what);
	}
}
