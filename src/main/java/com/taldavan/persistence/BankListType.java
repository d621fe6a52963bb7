/*
 * Gson type token that keeps the List<Bank> element type at runtime.
 */
package com.taldavan.persistence;

import com.google.gson.reflect.TypeToken;
import com.pinting.open.pojo.model.product.Bank;

import java.util.List;

class BankListType extends TypeToken<List<Bank>> {

}
