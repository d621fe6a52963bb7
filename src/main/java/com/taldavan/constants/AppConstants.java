/*
 * Holds the shared string and int constants the app refers to by name. These include key names and
 * their values, destination and tab names, event names, bundled asset pages, relative server
 * paths, request codes, ids for outside SDKs, and file and log naming. Nothing here holds state or
 * runs code. Callers compare against these values or build strings from them, so changing a value
 * changes what every reader and writer of it sees.
 */
package com.taldavan.constants;

public class AppConstants {
	/**
	 * Key strings; a lookup only matches when the writer and the reader use the same constant.
	 */
	public static final String GO_FLAG_KEY = "goFlag";

	public static final String APP_PAGE_KEY = "appPage";

	public static final String URL_KEY = "url";

	public static final String PRE_USER_ID_KEY = "pre_user_id";

	public static final String CHANGE_PWD_TYPE_KEY = "CHANGE_PWD_TYPE";

	public static final String LOGIN_PWD_TYPE = "LOGIN_PWD";

	public static final String FORGOT_LOGIN_PWD_TYPE = "FORGOT_LOGIN_PWD";

	public static final String PAY_PWD_TYPE = "PAY_PWD";

	public static final String FORGOT_PAY_PWD_TYPE = "FORGOT_PAY_PWD";

	public static final String SET_PAY_PWD_TYPE = "SET_PAY_PWD";

	/**
	 * Each *_DESTINATION value starts with "DESTINATION_", while the key itself is plain
	 * "DESTINATION".
	 */
	public static final String DESTINATION_KEY = "DESTINATION";

	public static final String ASSETS_DESTINATION = "DESTINATION_ASSETS";

	public static final String BUY_PRODUCT_DESTINATION = "DESTINATION_BUY_PRODUCT";

	public static final String MY_RECOMMEND_DESTINATION = "DESTINATION_MY_RECOMMEND";

	public static final String FEEDBACK_DESTINATION = "DESTINATION_FEEDBACK";

	public static final String SHARE_DESTINATION = "DESTINATION_SHARE";

	public static final String BALANCE_DESTINATION = "DESTINATION_BALANCE";

	public static final String MY_INVESTMENT_DESTINATION = "DESTINATION_MY_IVESTMENT";

	public static final String TRANSACTION_INFO_DESTINATION = "DESTINATION_TRANSACTION_INFO";

	public static final String SECURITY_CENTER_DESTINATION = "DESTINATION_SECURITY_CENTER";

	public static final String MY_BANK_DESTINATION = "DESTINATION_MY_BANK";

	public static final String RED_ENVELOPE_DESTINATION = "DESTINATION_RED_ENVELOPE";
	public static final String CLOSE_GESTURE_DESTINATION = "DESTINATION_CLOSE_GESTURE";
	public static final String EDIT_GESTURE_DESTINATION = "DESTINATION_EDIT_GESTURE";
	public static final String HOME_GESTURE_DESTINATION = "DESTINATION_HOME_GESTURE";
	public static final String LAUNCH_GESTURE_DESTINATION = "DESTINATION_LAUNCH_GESTURE";


	/**
	 * Every tab value starts with "B_"; HOME_TAB, LICAI_TAB, ASSET_TAB and MORE_TAB follow further
	 * down.
	 */
	public static final String LOGIN_TAB = "B_LOGIN";

	/**
	 * Event names are lower-case words joined by underscores with an olduser or newuser prefix;
	 * the NEW_USER_* events and OLD_USER_BUY_RESEND_EVENT sit further down.
	 */
	public static final String OLD_USER_BUY_VERIFY_CODE_EVENT = "olduser_buy_click_verifycode";

	public static final String OLD_USER_BUY_EVENT = "olduser_click_buy";

	public static final String OLD_USER_SELECT_PAYMENT_EVENT = "olduser_sel_payment_method";

	public static final String OLD_USER_CHANGE_PAYMENT_EVENT = "olduser_change_payment_method";

	public static final String BANK_TYPE = "bank";

	public static final String SHARE_TYPE = "share";

	/**
	 * Pages bundled in the APK and read from its assets directory through the android_asset file
	 * path.
	 */
	public static final String ABOUT_PAGE_URL = "file:///android_asset/more/about/about.html";

	public static final String ADDRESS_PAGE_URL = "file:///android_asset/more/address/address.html";

	public static final String HELP_CENTER_URL = "file:///android_asset/more/help/help_center.html";

	public static final String SAFETY_GUARANTEE_URL = "file:///android_asset/more/safety/safety_guarantee.html";

	public static final String SAFE_REMITTANCE_URL = "file:///android_asset/security/know_huikuan/safe_remittance_path.html";
	
	/**
	 * Each TYPE_CODE_n and ID_CODE_n equals its own n; ID_CODE_13 to ID_CODE_17 continue the
	 * series further down.
	 */
	public static final int TYPE_CODE_1 = 1;
	public static final int TYPE_CODE_2 = 2;
	public static final int TYPE_CODE_3 = 3;

	public static final int ID_CODE_1 = 1;
	public static final int ID_CODE_2 = 2;
	public static final int ID_CODE_3 = 3;
	public static final int ID_CODE_4 = 4;
	public static final int ID_CODE_5 = 5;
	public static final int ID_CODE_6 = 6;
	public static final int ID_CODE_7 = 7;
	public static final int ID_CODE_8 = 8;
	public static final int ID_CODE_9 = 9;
	public static final int ID_CODE_10 = 10;
	public static final int ID_CODE_11 = 11;
	public static final int ID_CODE_12 = 12;

	public static final String ENTRANCE_KEY = "ENTRANCE";

	public static final String FORGOT_PWD_ENTRANCE = "ENTRANCE_FORGOT_PWD";

	/**
	 * Request code integers, not in numeric order; code that switches on them compares values, not
	 * names.
	 */
	public static final int REQUEST_SET_GESTURE = 6;
	public static final int REQUEST_PICK_BANK = 16;
	public static final int REQUEST_PAY_PASSWORD = 4;
	public static final int REQUEST_CHANGE_PASSWORD = 6;
	public static final int REQUEST_TRANSACTION_INFO = 15;
	public static final int REQUEST_SHARE = 11;
	public static final int REQUEST_LOGIN = 5;


	/**
	 * Relative paths with no scheme or host, so a base address must be prepended; each one carries
	 * type=android in its query.
	 */
	public static final String REGISTER_AGREEMENT_PATH = "micro2.0/agreement/register?type=android";

	public static final String FINANCIAL_AGREEMENT_PATH = "micro2.0/agreement/financial?type=android";

	public static final String PAY_AGREEMENT_PATH = "micro2.0/agreement/pay?type=android";

	public static final String ACCOUNT_AGREEMENT_PATH = "micro2.0/agreement/account?type=android";


	/**
	 * A format pattern with positional integer arguments: String.format(BUY_AGREEMENT_PATH, 12,
	 * 34) gives ...investId=12&userId=34. A non-integer argument throws
	 * IllegalFormatConversionException.
	 */
	public static final String BUY_AGREEMENT_PATH = "micro2.0/regular/buyAgreementApp?type=android&investId=%1$d&userId=%2$d";

	/**
	 * Ends with an open userId= parameter, so the id is appended directly after it.
	 */
	public static final String RECOMMEND_PATH = "micro2.0/more/toRecommendApp?type=android&userId=";

	/**
	 * Also ends with an open parameter, user=, for the caller to append a value.
	 */
	public static final String INDEX_PATH = "micro2.0/index?user=";

	/**
	 * 61 * 1000 = 61000 ms, which is 61 seconds; declared as long so arithmetic with millisecond
	 * timestamps stays in long.
	 */
	public static final long SESSION_TIMEOUT_MS = 61*1000;


	public static final String NORMAL_MODE = "NORMAL";

	public static final String LOGIN_ACTION = "login";

	public static final String REGISTER_ACTION = "register";

	public static final String NEW_USER_BUY_RESEND_EVENT = "newuser_buy_click_resend";

	public static final String NEW_USER_BUY_VERIFY_CODE_EVENT = "newuser_buy_click_verifycode";

	public static final String NEW_USER_BUY_EVENT = "newuser_click_buy";

	public static final String NEW_USER_SELECT_BANK_EVENT = "newuser_sel_bank";

	public static final String NEW_USER_CHANGE_BANK_EVENT = "newuser_change_bank";


	public static final String OLD_USER_BUY_RESEND_EVENT = "olduser_buy_click_resend";

	
	public static final String HOME_TAB = "B_HOME";

	public static final int ID_CODE_13 = 13;
	public static final int ID_CODE_14 = 14;
	public static final int ID_CODE_15 = 15;
	public static final int ID_CODE_16 = 16;
	public static final int ID_CODE_17 = 17;

	public static final String LICAI_TAB = "B_LICAI";
	public static final String ASSET_TAB = "B_ASSET";
	public static final String MORE_TAB = "B_MORE";

	/**
	 * APP_NAME_PREFIX and APP_DIR_NAME use the lower-case form of APP_NAME; IMAGES_DIR is a folder
	 * name.
	 */
	public static final String APP_NAME = "TaldaVan";
	
	public static final String APP_NAME_PREFIX = "taldavan_";
	
	public static final String APP_DIR_NAME = "taldavan";
	
	public static final String IMAGES_DIR = "images";

	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	public static final String SHARE_APP_ID = "YOUR_SHARE_APP_ID";

	public static final String SHARE_APP_SECRET = "YOUR_SHARE_APP_SECRET";

	/**
	 * Values here mix upper case (PHONE_NUMBER) and lower case (localurl, p_id), and string
	 * lookups are case-sensitive, so a value must be copied exactly.
	 */
	public static final String PHONE_NUMBER_KEY = "PHONE_NUMBER";
	
	public static final String IS_BUY_KEY = "IS_BUY";
	
	public static final String BALANCE_KEY = "BALANCE";
	
	public static final String AMOUNT_KEY = "AMOUNT";
	
	public static final String INVESTING_NUM_KEY = "INVESTING_NUM";
	
	public static final String LOCAL_URL_KEY = "localurl";
	
	public static final String WEB_URL_KEY = "weburl";
	
	public static final String TITLE_KEY = "title";
	
	public static final String CONTENT_KEY = "content";
	
	public static final String ID_KEY = "id";
	
	public static final String P_ID_KEY = "p_id";
	
	public static final String APP_LOG_PREFIX = "APP:";
	
	/**
	 * Namespaced with the app's package name, which keeps the action string distinct from other
	 * apps' actions.
	 */
	public static final String DIALOG_SET_GESTURE_ACTION = "com.taldavan.action.DIALOG_SET_GESTURE";

}
