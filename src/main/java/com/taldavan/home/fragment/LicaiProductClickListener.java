/*
 * Opens the product detail screen for a tapped product row after logging the product as JSON.
 */
package com.taldavan.home.fragment;

import android.content.Intent;

import com.taldavan.adapter.ProductAdapter;
import com.taldavan.licai.ProductInfoActivity;
import com.taldavan.persistence.log.Logger;
import com.pinting.open.pojo.model.product.Product;

class LicaiProductClickListener implements ProductAdapter.ProductInfoListener {

	final LicaiFragment fragment;
	
	LicaiProductClickListener(LicaiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onInfoClick(Product product) {
		Logger.info("B_LICAI", "LicaiFragment -> click product info:" + new com.google.gson.Gson().toJson(product));
		
		// The Intent below carries no extras, so the product is handed over through the product
		// manager, not the Intent. Keep this call before startActivity.
		fragment.productManager.setProduct(product);
		// 查看项目信息
		Intent intent = new Intent(fragment.activity,ProductInfoActivity.class);
		fragment.startActivity(intent);
	}
}
