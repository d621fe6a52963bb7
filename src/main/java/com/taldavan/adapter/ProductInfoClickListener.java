/*
 * Passes the product captured when the row was bound to the adapter's infoListener on tap; the
 * listener is looked up on each click, and a null listener is ignored.
 */
package com.taldavan.adapter;

import android.view.View;

import com.pinting.open.pojo.model.product.Product;

class ProductInfoClickListener implements View.OnClickListener {
	final ProductAdapter adapter;
	private final Product product;
	
	ProductInfoClickListener(ProductAdapter adapter, Product product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		if (null != adapter.infoListener) {
			adapter.infoListener.onInfoClick(product);
		}
	}
	
}
