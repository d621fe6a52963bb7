package com.taldavan.home.fragment;

import com.taldavan.adapter.ProductAdapter;
import com.taldavan.persistence.AnalyticsLogger;
import com.pinting.open.pojo.model.product.Product;

/**
 * Starts the purchase of a tapped product.
 */
class LicaiBuyClickListener implements ProductAdapter.ProductBuyListener {

	final LicaiFragment fragment;
	
	LicaiBuyClickListener(LicaiFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onBuyClick(Product product) {
		AnalyticsLogger.info("B_LICAI", "LicaiFragment -> click buy product:" + new com.b.a.k().b(product));

		// Must come before gotoBuyProduct, which is given only the activity and a flag.
		fragment.productManager.setProduct(product);// 存储product
		fragment.productManager.gotoBuyProduct(fragment.activity, false);
	}
}
