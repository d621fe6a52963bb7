/*
 * Gson type token that keeps the List<BannerVO> element type at runtime.
 */
package com.taldavan.persistence;

import com.google.gson.reflect.TypeToken;
import com.pinting.open.pojo.model.index.BannerVO;

import java.util.List;

class BannerListType extends TypeToken<List<BannerVO>> {

}
