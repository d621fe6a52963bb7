/*
 * Handles the product list reply for LicaiFragment. On success it ends the pull-to-refresh with
 * SUCCEED, refills the fragment's product list, saves it through LicaiManager and tells the
 * adapter to redraw. On failure it ends the refresh with FAIL and keeps the old list.
 */
package com.taldavan.home.fragment;

import com.taldavan.licai.LicaiManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.taldavan.view.pulltorefresh.PullToRefreshLayout;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.response.product.ProductListResponse;

class ProductListCallback implements ResponseCallback {

	final LicaiFragment fragment;

	ProductListCallback(LicaiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Response response) {
		if (response.isSuccess()) {
		    fragment.pullRefresh.refreshFinish(PullToRefreshLayout.SUCCEED);
			Logger.info("B_LICAI", "LicaiFragment -> query product list sucess");

			ProductListResponse productListResponse = (ProductListResponse) response;
			// Clearing first means an empty reply leaves the list empty rather than keeping old
			// rows.
			fragment.products.clear();
			fragment.products.addAll(productListResponse.getDataList());
			LicaiManager.saveProductList(fragment.products);

			fragment.productAdapter.notifyDataSetChanged();
			
			Logger.info("B_LICAI", "LicaiFragment -> product list:" + fragment.products.toString());
		} else {
		    fragment.pullRefresh.refreshFinish(PullToRefreshLayout.FAIL);
			CommonUtils.logException(response);
		}
	}
}
