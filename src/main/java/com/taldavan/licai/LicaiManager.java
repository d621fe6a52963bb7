/*
 * Shared entry point for the product and payment flows. It keeps the product list, bank list and
 * last-used-bank response in static fields. Each request method builds a typed request from its
 * arguments and passes it to OpenApiClient.send with the caller's callback. The
 * submit*Buy/Recharge methods pair an order request with a result callback. gotoBuyProduct guards
 * against double taps with the buying flag and shows a loading dialog before querying the user's
 * last bank. dismissLoading, startPayFailResult and showBuyResult are the steps those callbacks
 * use to close the dialog and open BuyResultActivity.
 */
package com.taldavan.licai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.taldavan.error.OpenApiClient;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.ResponseCallback;
import com.taldavan.view.MFragmentDialog;
import com.pinting.open.pojo.model.product.Bank;
import com.pinting.open.pojo.model.product.Product;
import com.pinting.open.pojo.request.asset.BalanceRechargeFormRequest;
import com.pinting.open.pojo.request.asset.BalanceRechargeProRequest;
import com.pinting.open.pojo.request.product.BalanceBuyRequest;
import com.pinting.open.pojo.request.product.BindOrderRequest;
import com.pinting.open.pojo.request.product.BindPreOrderRequest;
import com.pinting.open.pojo.request.product.CardBinRequest;
import com.pinting.open.pojo.request.product.CheckIDCardRequest;
import com.pinting.open.pojo.request.product.NoBindOrderRequest;
import com.pinting.open.pojo.request.product.NoBindPreOrderRequest;
import com.pinting.open.pojo.request.product.ProductIndexRequest;
import com.pinting.open.pojo.request.product.ProductListRequest;
import com.pinting.open.pojo.request.product.ReapalQuickCMBRequest;
import com.pinting.open.pojo.request.product.ReapalResendCodeRequest;
import com.pinting.open.pojo.request.product.UserLastBankRequest;
import com.pinting.open.pojo.response.product.UserLastBankResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class LicaiManager {

    private static LicaiManager instance;
    /**
     * Static, but assigned in the constructor, so every request method works only once an instance
     * exists; getInstance takes care of that.
     */
    private static OpenApiClient client;
    private static ArrayList<Product> productList;
    private static ArrayList<Bank> bankList;

    /**
     * Package-private, so classes in this package can read and replace it directly as well as
     * through the accessors below.
     */
    static UserLastBankResponse lastBankResponse;

    /**
     * Created once on the first logged-in gotoBuyProduct and reused afterwards. dismissLoading
     * assumes it already exists.
     */
    private MFragmentDialog loadingDialog;

    private Product product;

    /**
     * Set on entry to gotoBuyProduct; this class clears it only on the not-logged-in path. While
     * it stays true, later gotoBuyProduct calls return at once.
     */
    boolean buying = false;

    public LicaiManager() {
        client = OpenApiClient.getInstance();
    }

    public static LicaiManager getInstance() {
        // The class lock makes concurrent first calls share one instance.
        synchronized (LicaiManager.class) {
            if (instance == null) {
                instance = new LicaiManager();
            }
            return instance;
        }
    }

    public void getProductList(String userType, ResponseCallback callback) {
        ProductListRequest request = new ProductListRequest();
        request.setUserType(userType);
        client.send(request, callback);
    }

    public void queryProductIndex(ResponseCallback callback) {
        ProductIndexRequest request = new ProductIndexRequest();
        // Logged-out users send the request without a user id.
        if (LoginManager.isLogged()) {
            request.setUserId(LoginManager.getCurrentUser().getUserId());
        }
        client.send(request, callback);
    }

    public void queryCardBin(Integer userId, String cardNo, ResponseCallback callback) {
        CardBinRequest request = new CardBinRequest();
        request.setUserId(userId);
        request.setCardNo(cardNo);
        client.send(request, callback);
    }

    public void checkIdCard(String idCard, ResponseCallback callback) {
        CheckIDCardRequest request = new CheckIDCardRequest();
        request.setIDCard(idCard);
        client.send(request, callback);
    }

    public void queryUserLastBank(Integer userId, ResponseCallback callback) {
        UserLastBankRequest request = new UserLastBankRequest();
        request.setUserId(userId);
        client.send(request, callback);
    }

    /**
     * Each map value must have the exact boxed type cast here (Integer, Double or String), or a
     * ClassCastException is thrown; a missing key gives null. The red packet id is only set when
     * "redEnvelopeId" is present. Terminal type 3 is set on every order and recharge request in
     * this class.
     */
    public void submitNoBindPreOrder(Map<String, Object> paramMap, ResponseCallback callback) {
        NoBindPreOrderRequest request = new NoBindPreOrderRequest();
        request.setUserId((Integer) paramMap.get("userId"));
        request.setAmount((Double) paramMap.get("amount"));
        request.setCardNo((String) paramMap.get("cardNo"));
        request.setUserName((String) paramMap.get("userName"));
        request.setIdCard((String) paramMap.get("idCard"));
        request.setMobile((String) paramMap.get("mobile"));
        request.setProductId((Integer)paramMap.get("productId"));
        request.setBankId((Integer)paramMap.get("bankId"));
        request.setBankName((String)paramMap.get("bankName"));
        if (paramMap.containsKey("redEnvelopeId")) {
            request.setRedPacketId((Integer)paramMap.get("redEnvelopeId"));
        }
        request.setTerminalType(3);
        client.send(request, callback);
    }

    /**
     * Recharge counterpart of submitNoBindPreOrder: the same card and identity fields, but no
     * product id or red packet.
     */
    public void submitAssetNoBindPreOrder(Map<String, Object> paramMap, ResponseCallback callback) {
        com.pinting.open.pojo.request.asset.NoBindPreOrderRequest request = new com.pinting.open.pojo.request.asset.NoBindPreOrderRequest();
        request.setUserId((Integer) paramMap.get("userId"));
        request.setAmount((Double) paramMap.get("amount"));
        request.setCardNo((String) paramMap.get("cardNo"));
        request.setUserName((String) paramMap.get("userName"));
        request.setIdCard((String) paramMap.get("idCard"));
        request.setMobile((String) paramMap.get("mobile"));
        request.setBankId((Integer)paramMap.get("bankId"));
        request.setBankName((String)paramMap.get("bankName"));
        request.setTerminalType(3);
        client.send(request, callback);
    }

    /**
     * Second step of the unbound-card purchase: the pre-order fields plus the orderNo and
     * verifyCode returned or entered after the pre-order.
     */
    public void submitNoBindOrder(Map<String, Object> paramMap, ResponseCallback callback) {
        NoBindOrderRequest request = new NoBindOrderRequest();
        request.setUserId((Integer) paramMap.get("userId"));
        request.setAmount((Double) paramMap.get("amount"));
        request.setCardNo((String) paramMap.get("cardNo"));
        request.setUserName((String) paramMap.get("userName"));
        request.setIdCard((String) paramMap.get("idCard"));
        request.setMobile((String) paramMap.get("mobile"));
        request.setProductId((Integer)paramMap.get("productId"));
        request.setBankId((Integer)paramMap.get("bankId"));
        request.setBankName((String)paramMap.get("bankName"));
        request.setOrderNo((String)paramMap.get("orderNo"));
        request.setVerifyCode((String)paramMap.get("verifyCode"));
        if (paramMap.containsKey("redEnvelopeId")) {
            request.setRedPacketId((Integer)paramMap.get("redEnvelopeId"));
        }
        request.setTerminalType(3);
        client.send(request, callback);
    }

    /**
     * Second step of the unbound-card recharge: card and identity fields plus orderNo and
     * verifyCode, with no product or red packet.
     */
    public void submitAssetNoBindOrder(Map<String, Object> paramMap, ResponseCallback callback) {
        com.pinting.open.pojo.request.asset.NoBindOrderRequest request = new com.pinting.open.pojo.request.asset.NoBindOrderRequest();
        request.setUserId((Integer) paramMap.get("userId"));
        request.setAmount((Double) paramMap.get("amount"));
        request.setCardNo((String) paramMap.get("cardNo"));
        request.setUserName((String) paramMap.get("userName"));
        request.setIdCard((String) paramMap.get("idCard"));
        request.setMobile((String) paramMap.get("mobile"));
        request.setBankId((Integer)paramMap.get("bankId"));
        request.setBankName((String)paramMap.get("bankName"));
        request.setOrderNo((String)paramMap.get("orderNo"));
        request.setVerifyCode((String)paramMap.get("verifyCode"));
        request.setTerminalType(3);
        client.send(request, callback);
    }

    /**
     * A bound card needs only the bank id, so no card number or identity fields are sent.
     */
    public void submitBindPreOrder(Map<String, Object> paramMap, ResponseCallback callback) {
        BindPreOrderRequest request = new BindPreOrderRequest();
        request.setAmount((Double) paramMap.get("amount"));
        request.setUserId((Integer) paramMap.get("userId"));
        request.setProductId((Integer)paramMap.get("productId"));
        request.setBankId((Integer)paramMap.get("bankId"));
        if (paramMap.containsKey("redEnvelopeId")) {
            request.setRedPacketId((Integer)paramMap.get("redEnvelopeId"));
        }
        request.setTerminalType(3);
        client.send(request, callback);
    }

    /**
     * Bound-card recharge pre-order: amount, user and bank only.
     */
    public void submitBalanceRecharge(Map<String, Object> paramMap, ResponseCallback callback) {
        BalanceRechargeProRequest request = new BalanceRechargeProRequest();
        request.setAmount((Double) paramMap.get("amount"));
        request.setUserId((Integer) paramMap.get("userId"));
        request.setBankId((Integer)paramMap.get("bankId"));
        request.setTerminalType(3);
        client.send(request, callback);
    }

    /**
     * Confirms a bound-card purchase with the orderNo and verifyCode from the pre-order step.
     */
    public void submitBindOrder(Map<String, Object> map, ResponseCallback callback) {
        BindOrderRequest request = new BindOrderRequest();
        request.setAmount((Double) map.get("amount"));
        request.setUserId((Integer) map.get("userId"));
        request.setProductId((Integer)map.get("productId"));
        request.setBankId((Integer)map.get("bankId"));
        request.setOrderNo((String)map.get("orderNo"));
        request.setVerifyCode((String)map.get("verifyCode"));
        if (map.containsKey("redEnvelopeId")) {
            request.setRedPacketId((Integer)map.get("redEnvelopeId"));
        }
        request.setTerminalType(3);
        client.send(request, callback);
    }

    /**
     * Confirms a bound-card recharge with orderNo and verifyCode.
     */
    public void submitBalanceRechargeForm(Map<String, Object> paramMap, ResponseCallback callback) {
        BalanceRechargeFormRequest request = new BalanceRechargeFormRequest();
        request.setAmount((Double) paramMap.get("amount"));
        request.setUserId((Integer) paramMap.get("userId"));
        request.setBankId((Integer)paramMap.get("bankId"));
        request.setOrderNo((String)paramMap.get("orderNo"));
        request.setVerifyCode((String)paramMap.get("verifyCode"));
        request.setTerminalType(3);
        client.send(request, callback);
    }

    /**
     * Purchase paid from the account balance: no bank id and no order number, only a verify code.
     */
    public void submitBalanceBuy(Map<String, Object> map, ResponseCallback callback) {
        BalanceBuyRequest request = new BalanceBuyRequest();
        request.setAmount((Double) map.get("amount"));
        request.setUserId((Integer) map.get("userId"));
        request.setProductId((Integer)map.get("productId"));
        request.setVerifyCode((String)map.get("verifyCode"));
        if (map.containsKey("redEnvelopeId")) {
            request.setRedPacketId((Integer)map.get("redEnvelopeId"));
        }
        request.setTerminalType(3);
        client.send(request, callback);
    }

    public void resendReapalCode(String orderNo, ResponseCallback callback) {
        ReapalResendCodeRequest request = new ReapalResendCodeRequest();
        request.setOrderNo(orderNo);
        client.send(request, callback);
    }

    /**
     * The product id is only set when given, so the same call serves requests with and without a
     * product.
     */
    public void submitReapalQuickCMB(String orderNo, Integer productId, ResponseCallback callback) {
        ReapalQuickCMBRequest request = new ReapalQuickCMBRequest();
        request.setOrderNo(orderNo);
        if (productId != null) {
            request.setProductId(productId);
        }
        client.send(request, callback);
    }

    // 点击购买：未登录则跳转登录页，已登录则查询用户最近使用的银行卡
    public void gotoBuyProduct(Activity activity, boolean finishMe) {
        // While a previous call is still in progress, repeated taps are ignored.
        if (buying) {
            Logger.info("LicaiManager", "gotoBuyProduct -> going");
            return;
        }
        buying = true;
        // 未登录
        if (!LoginManager.isLogged()) {
            Logger.info("LicaiManager", "gotoBuyProduct -> not logged");
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("DESTINATION", "DESTINATION_BUY_PRODUCT");
            activity.startActivity(intent);
            // No request is made on this path, so the flag is cleared at once.
            buying = false;
        } else {
            if (loadingDialog == null) {
                loadingDialog = new MFragmentDialog();
                loadingDialog.setShowLoading(true);
                // Not cancelable, so the user can't dismiss it while the last-bank query is
                // pending.
                loadingDialog.setCancelable(false);
            }
            loadingDialog.show(activity.getFragmentManager(), "1");
            // The callback gets this manager, the activity and finishMe to carry on once the last
            // bank is known.
            queryUserLastBank(LoginManager.getCurrentUser().getUserId(), new GotoBuyProductCallback(this, activity, finishMe));
        }
    }

    @SuppressLint("NewApi")
    final void dismissLoading() {
        // Newer platforms use dismissAllowingStateLoss, which doesn't throw when the activity has
        // already saved its state, as can happen when a response arrives after the screen is
        // backgrounded.
        if (Build.VERSION.SDK_INT >= 12) {
            loadingDialog.dismissAllowingStateLoss();
        } else {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each of these four wrappers logs, then sends the second-step order with a result callback
     * that gets this manager, the activity and the finish flag.
     */
    public void submitBindBuy(Activity activity, Map<String, Object> map, boolean finishActivity) {
        Logger.info("B_LICAI", "LicaiManager -> bindBuy");
        submitBindOrder(map, new BindBuyCallback(this, activity, finishActivity));
    }

    public void submitBindRecharge(Activity activity, Map<String, Object> map, boolean finishActivity) {
        Logger.info("B_LICAI", "LicaiManager -> bindChongZhi");
        submitBalanceRechargeForm(map, new BindChongZhiCallback(this, activity, finishActivity));
    }

    public void submitNotBindBuy(Activity activity, Map<String, Object> map, boolean finishActivity) {
        Logger.info("B_LICAI", "LicaiManager -> notBindBuy");
        submitNoBindOrder(map, new NotBindBuyCallback(this, activity, finishActivity));
    }

    public void submitNotBindRecharge(Activity activity, Map<String, Object> map, boolean finishActivity) {
        Logger.info("B_LICAI", "LicaiManager -> notBindChongZhi");
        submitAssetNoBindOrder(map, new NotBindChongZhiCallback(this, activity, finishActivity));
    }

    /**
     * Opens the result screen as TYPE_PAY_FAIL and finishes the calling activity.
     */
    void startPayFailResult(Activity act) {
        Intent intent = new Intent(act, BuyResultActivity.class);
        intent.putExtra(BuyResultActivity.PROMPT_TYPE_KEY, BuyResultActivity.TYPE_PAY_FAIL);
        act.startActivity(intent);
        act.finish();
    }

    // 显示结果页
    public void showBuyResult(Activity act, boolean isBuy, boolean finishBuyPayActivity) {
        // Opens the result screen as purchase or recharge success and finishes the caller. For a
        // purchase it also posts FINISH_ACTIVITY_PRODUCT_INFO. When finishBuyPayActivity is set,
        // it posts FINISH_ACTIVITY_BUY so those screens can close themselves.
        Intent intent = new Intent(act, BuyResultActivity.class);
        if (isBuy) {
            intent.putExtra(BuyResultActivity.PROMPT_TYPE_KEY, BuyResultActivity.TYPE_BUY_SUCCESS);
        } else {
            intent.putExtra(BuyResultActivity.PROMPT_TYPE_KEY, BuyResultActivity.TYPE_RECHARGE_SUCCESS);
        }
        act.startActivity(intent);
        act.finish();
        // finish之前的产品详情页
        if (isBuy) {
            EventBus.getDefault().post("", "FINISH_ACTIVITY_PRODUCT_INFO");
        }
        if (finishBuyPayActivity) {
            EventBus.getDefault().post("", "FINISH_ACTIVITY_BUY");
        }
    }

    // 今天到产品结束日(yyyy-MM-dd)的天数，用于计算预期收益
    public static int calculateDays(String end) {
        // Formatting then parsing today drops the time of day, so both sides are local midnights.
        // The difference is divided by one day in ms and rounded, which absorbs 23- or 25-hour
        // days. An end date 10 days ahead gives 864000000 / 86400000 = 10. Past dates give
        // negative numbers, and a string that can't be parsed returns 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            long today = sdf.parse(sdf.format(new Date())).getTime();
            return (int) Math.round((sdf.parse(end).getTime() - today) / (24 * 60 * 60 * 1000d));
        } catch (ParseException e) {
            return 0;
        }
    }

    public static ArrayList<Product> getProductList() {
        return productList;
    }

    public static void setProductList(ArrayList<Product> mProductList) {
        productList = mProductList;
    }

    /**
     * Updates the in-memory list and also persists it through CoinPrefs; setProductList alone only
     * changes memory.
     */
    public static void saveProductList(ArrayList<Product> mProductList) {
        setProductList(mProductList);
        CoinPrefs.saveProductList(mProductList);
    }

    /**
     * Unlike the lists, the product belongs to the instance rather than being static.
     */
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product mProduct) {
        product = mProduct;
    }

    public static ArrayList<Bank> getBankList() {
        return bankList;
    }

    public static void setBankList(ArrayList<Bank> mBankList) {
        bankList = mBankList;
    }

    public static UserLastBankResponse getLastBankResponse() {
        return lastBankResponse;
    }

    public static void setLastBankResponse(UserLastBankResponse mLastBankResponse) {
        lastBankResponse = mLastBankResponse;
    }
}
