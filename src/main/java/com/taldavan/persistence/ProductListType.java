/*
 * Gson type token that keeps the List<Product> element type at runtime.
 */
package com.taldavan.persistence;

import com.google.gson.reflect.TypeToken;
import com.pinting.open.pojo.model.product.Product;

import java.util.List;

class ProductListType extends TypeToken<List<Product>> {

}
