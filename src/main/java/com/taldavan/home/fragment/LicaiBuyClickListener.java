/*
 * Handles the buy button of a product row: it logs the product as JSON, stores it in the
 * fragment's product manager and starts the purchase flow.
 */
package com.taldavan.home.fragment;

import com.taldavan.adapter.ProductAdapter;
import com.taldavan.persistence.log.Logger;
import com.pinting.open.pojo.model.product.Product;

class LicaiBuyClickListener implements ProductAdapter.ProductBuyListener {

	final LicaiFragment fragment;
	
	LicaiBuyClickListener(LicaiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onBuyClick(Product product) {
		Logger.info("B_LICAI", "LicaiFragment -> click buy product:" + new com.google.gson.Gson().toJson(product));

		// This must come before gotoBuyProduct, which receives no product argument.
		fragment.productManager.setProduct(product);// 存储product
		fragment.productManager.gotoBuyProduct(fragment.activity, false);
	}
}
