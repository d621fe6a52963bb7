/*
 * Handles the server reply for the asset overview. On success it ends the pull-to-refresh with
 * SUCCEED, copies the reply into a new AssetsInfo on the fragment, saves it through AssetsManager
 * and redraws the page. On failure it ends the refresh with FAIL and logs the error, leaving the
 * old data and the page as they were.
 */
package com.taldavan.home.fragment;

import com.taldavan.model.AssetsInfo;
import com.taldavan.assets.AssetsManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.asset.MyAssetResponse;

class MyAssetCallback implements ResponseCallback {

	final MyAssetFragment fragment;
	
	MyAssetCallback(MyAssetFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onResponse(Response response) {
		Logger.info("B_ASSET", "MyAssetFragment -> getAssets callback");

		if (response.isSuccess()) {
			fragment.refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			MyAssetResponse myAssetResponse = (MyAssetResponse) response;

			// A fresh object replaces the previous one, so any field not copied below keeps the
			// AssetsInfo default and is not carried over.
			fragment.assetsInfo = new AssetsInfo();
			fragment.assetsInfo.setAssetAmount(myAssetResponse.getAssetAmount()); // 我的总资产
			fragment.assetsInfo.setAvailableBalance(myAssetResponse.getAvailableBalance()); // 账户余额（可用余额）
			fragment.assetsInfo.setBankCardCount(myAssetResponse.getBankCardCount());
			fragment.assetsInfo.setDayInvestEarnings(myAssetResponse.getDayInvestEarnings());// 当日收益
			// The reply's red packet count is stored as redeemNum, which refreshPage shows as the
			// red envelope count.
			fragment.assetsInfo.setRedeemNum(myAssetResponse.getRedPacketNum());
			fragment.assetsInfo.setInvestNum(myAssetResponse.getInvestNum());
			fragment.assetsInfo.setJljCanWithdraw(myAssetResponse.getJljCanWithdraw());// 我的奖励
			fragment.assetsInfo.setLess7Days(myAssetResponse.getLess7Days());// 我的投资
			fragment.assetsInfo.setMobile(myAssetResponse.getMobile());// 电话号码
			fragment.assetsInfo.setProcessingNum(myAssetResponse.getProcessingNum());
			fragment.assetsInfo.setTotalBonus(myAssetResponse.getTotalBonus());// 活动颁奖
			fragment.assetsInfo.setTotalInvestEarnings(myAssetResponse.getTotalInvestEarnings());// 累计收益

			AssetsManager.getInstance().saveUser(fragment.assetsInfo);

			fragment.refreshPage();
		} else {
		    fragment.refreshLayout.refreshFinish(PullToRefreshLayout.FAIL);

			CommonUtils.logException(response);
		}
	}

}
