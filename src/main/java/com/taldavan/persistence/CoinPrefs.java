/*
 * Persists app state in one private preferences file through static calls that open the file
 * afresh each time and commit synchronously, with no state kept between calls. Object values
 * follow one path: a save method produces JSON and hands it to putEncryptedString, and the
 * matching load method reads it back through getEncryptedString and parses it. A load yields null
 * when nothing is stored or parsing fails. Int and boolean values bypass the cipher. Gesture
 * entries are kept per user by appending the user id to a fixed prefix.
 */
package com.taldavan.persistence;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taldavan.MApplication;
import com.taldavan.model.AssetsInfo;
import com.taldavan.model.UserInfo;
import com.taldavan.util.crypto.DesCipher;
import com.google.gson.Gson;
import com.pinting.open.pojo.model.index.BannerVO;
import com.pinting.open.pojo.model.product.Bank;
import com.pinting.open.pojo.model.product.Product;
import com.pinting.open.pojo.response.index.IndexResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers over the private "taldavan_" preferences file. Object values are stored as
 * Gson JSON, then encrypted with DesCipher under CIPHER_KEY.
 */
public class CoinPrefs {

	/**
	 * Every encrypt and decrypt call here uses this one fixed key, so stored entries can only be
	 * read back while it stays the same. The private keys below are used only by this class's save
	 * and load methods; the public ones further down can be passed in by callers.
	 */
	private static final String CIPHER_KEY = "open_1987jf";
	// 账户资料
	private static final String USER_FUNDS_KEY = "coin_uf";
	// 资产类型列表
	private static final String PRODUCT_LIST_KEY = "coin_pl";
	// 可支持银行列表
	private static final String BANK_LIST_KEY = "coin_bl";
	// 账户资产
	private static final String ACCOUNT_FUNDS_KEY = "coin_af";
	// 首页
	private static final String INDEX_KEY = "coin_hi";
	// 手势密码
	private static final String GESTURE_KEY = "coin_gesture";
	// 首页轮播所需图片地址数据
	private static final String BANNER_LIST_KEY = "coin_banner";

	// 其它
	// 未读消息
	public static final String UNREAD_MSG_COUNT_KEY = "unread_msg_count";
	// 是否第一次使用APP flag
	public static final String FIRST_RUN_KEY = "isFirstRun";

	// 上一个版本号
	public static final String PREV_VERSION_CODE_KEY = "preVersionCode";
	// 是否登录过 flag
	public static final String LOGIN_FLAG_KEY = "have_been_login";

	/**
	 * Non-empty values are encrypted before storing. An empty value is stored as is, and a null
	 * one removes the key, because SharedPreferences treats a null string that way. commit()
	 * writes before returning, and its boolean result is ignored.
	 */
	public static void putEncryptedString(String key, String value) {
		DesCipher cipher = new DesCipher(CIPHER_KEY);
		SharedPreferences sp = MApplication.getInstance().getSharedPreferences("taldavan_",
				Context.MODE_PRIVATE);
		if (!TextUtils.isEmpty(value)) {
			value = cipher.encrypt(value);
			sp.edit().putString(key, value).commit();
		} else {
			sp.edit().putString(key, value).commit();
		}
	}

	
	/**
	 * Ints and booleans are stored unencrypted, unlike the string path.
	 */
	public static void putInt(String key, int value) {
		SharedPreferences sp = MApplication.getInstance().getSharedPreferences("taldavan_",
				Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}

	
	public static void putBoolean(String key, boolean value) {
		SharedPreferences sp = MApplication.getInstance().getSharedPreferences("taldavan_",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * Decrypts whatever non-empty text it finds. When the key is missing, defValue goes through
	 * the same check, so a non-empty default would also be passed to decrypt. Every caller in this
	 * class passes an empty default, which comes back unchanged.
	 */
	public static String getEncryptedString(String key, String defValue) {
		SharedPreferences sp = MApplication.getInstance().getSharedPreferences("taldavan_",
				Context.MODE_PRIVATE);
		String value = sp.getString(key, defValue);
		if (!TextUtils.isEmpty(value)) {
			DesCipher cipher = new DesCipher(CIPHER_KEY);
			value = cipher.decrypt(value);
		}
		return value;
	}

	
	public static int getInt(String key, int defValue) {
		SharedPreferences sp = MApplication.getInstance().getSharedPreferences("taldavan_",
				Context.MODE_PRIVATE);
		return sp.getInt(key, defValue);
	}

	
	public static boolean getBoolean(String key, boolean defValue) {
		SharedPreferences sp = MApplication.getInstance().getSharedPreferences("taldavan_",
				Context.MODE_PRIVATE);
		return sp.getBoolean(key, defValue);
	}

	
	/**
	 * removeGesture goes through here, and the removal is committed at once.
	 */
	public static void remove(String key) {
		SharedPreferences sp = MApplication.getInstance().getSharedPreferences("taldavan_",
				Context.MODE_PRIVATE);
		sp.edit().remove(key).commit();
	}

	
	/**
	 * A null entity becomes the JSON text "null", which is then encrypted and stored like any
	 * other value.
	 */
	public static void saveUserFunds(UserInfo entity) {
		Gson gson = new Gson();
		putEncryptedString(USER_FUNDS_KEY, gson.toJson(entity));
	}

	public static UserInfo loadUserFunds() {
		// The empty default means a never-saved entry reads as "", and Gson returns null for empty
		// input, so callers get null.
		String json = getEncryptedString(USER_FUNDS_KEY, "");
		Gson gson = new Gson();

		UserInfo entity = null;
		// Any parse error is swallowed and also yields null, so a corrupt entry looks the same as
		// a missing one.
		try {
			entity = gson.fromJson(json, UserInfo.class);
		} catch (Exception e) {
		}
		return entity;
	}

	
	public static void saveProductList(ArrayList<Product> entity) {
		Gson gson = new Gson();
		putEncryptedString(PRODUCT_LIST_KEY, gson.toJson(entity));
	}

	public static ArrayList<Product> loadProductList() {
		String json = getEncryptedString(PRODUCT_LIST_KEY, "");
		Gson gson = new Gson();

		ArrayList<Product> entity = null;
		try {
			// The TypeToken subclass supplies the Product element type. For a List type Gson
			// builds an ArrayList, which is why the result fits the ArrayList variable.
			Type type = new ProductListType().getType();
			entity = gson.fromJson(json, type);
		} catch (Exception e) {
		}
		return entity;
	}

	
	public static void saveBankList(ArrayList<Bank> entity) {
		Gson gson = new Gson();
		putEncryptedString(BANK_LIST_KEY, gson.toJson(entity));
	}

	public static ArrayList<Bank> loadBankList() {
		String json = getEncryptedString(BANK_LIST_KEY, "");
		Gson gson = new Gson();

		ArrayList<Bank> entity = null;
		try {
			// Same TypeToken pattern as loadProductList, with Bank elements.
			Type type = new BankListType().getType();
			entity = gson.fromJson(json, type);
		} catch (Exception e) {
		}
		return entity;
	}

	
	public static void saveAccountFunds(AssetsInfo entity) {
		Gson gson = new Gson();
		putEncryptedString(ACCOUNT_FUNDS_KEY, gson.toJson(entity));
	}

	public static AssetsInfo loadAccountFunds() {
		String json = getEncryptedString(ACCOUNT_FUNDS_KEY, "");
		Gson gson = new Gson();

		AssetsInfo entity = null;
		try {
			entity = gson.fromJson(json, AssetsInfo.class);
		} catch (Exception e) {
		}
		return entity;
	}

	public static void saveIndex(IndexResponse entity) {
		Gson gson = new Gson();
		putEncryptedString(INDEX_KEY, gson.toJson(entity));
	}

	public static IndexResponse loadIndex() {
		String json = getEncryptedString(INDEX_KEY, "");
		Gson gson = new Gson();

		IndexResponse entity = null;
		try {
			entity = gson.fromJson(json, IndexResponse.class);
		} catch (Exception e) {
		}
		return entity;
	}

	/**
	 * 保存用户手势密码，根据用户id保存
	 * 
	 * @param userId
	 * @param gesture
	 */
	public static void saveGesture(Integer userId, String gesture) {
		if (userId != null) {
			// Each user gets a separate entry: for example, id 42 is stored under
			// "coin_gesture42". A null id stores nothing.
			putEncryptedString(GESTURE_KEY + userId, gesture);
		}
	}

	/**
	 * 移除用户手势密码，根据用户id移除
	 * 
	 * @param userId
	 */
	public static void removeGesture(Integer userId) {
		if (userId != null) {
			remove(GESTURE_KEY + userId);
		}
	}

	/**
	 * 获取用户手势密码
	 * 
	 * @param userId
	 * @return
	 */
	public static String getGesture(Integer userId) {
		String gesture;
		// A null id reads the bare prefix key instead of a per-user one. saveGesture never writes
		// that key.
		if (userId == null) {
			gesture = getEncryptedString(GESTURE_KEY, "");
		} else {
			gesture = getEncryptedString(GESTURE_KEY + userId, "");
		}
		return gesture;
	}

	/**
	 * Accepts any List, whereas the other list savers take ArrayList.
	 */
	public static void saveBanners(List<BannerVO> bannerList) {
		Gson gson = new Gson();
		putEncryptedString(BANNER_LIST_KEY, gson.toJson(bannerList));
	}

	public static List<BannerVO> loadBanners() {
		String json = getEncryptedString(BANNER_LIST_KEY, "");
		Gson gson = new Gson();

		List<BannerVO> entity = null;
		try {
			// Same TypeToken pattern as the other list loaders, with BannerVO elements.
			Type type = new BannerListType().getType();
			entity = gson.fromJson(json, type);
		} catch (Exception e) {
		}
		return entity;
	}
}
