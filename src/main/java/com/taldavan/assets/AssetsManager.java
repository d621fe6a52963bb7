/*
 * Wraps the OpenApiClient calls for assets, bank cards, messages and feedback behind one shared
 * AssetsManager. Most methods build a single request object, copy their arguments into it and pass
 * it to apiClient.send, so results reach the caller only through the ResponseCallback it supplied.
 * gotoBuyProduct is the one flow with UI. It either sends the user to login, or shows a loading
 * dialog and queries recharge info. RechargeQueryCallback later stores that reply in
 * balanceRechargeResponse and calls dismissDialog. currentUser and balanceRechargeResponse are
 * static, so every caller sees the same last-stored values.
 */
package com.taldavan.assets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.taldavan.error.OpenApiClient;
import com.taldavan.login.LoginManager;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.model.AssetsInfo;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.ResponseCallback;
import com.taldavan.view.MFragmentDialog;
import com.pinting.open.pojo.request.asset.BalanceRechargeRequest;
import com.pinting.open.pojo.request.asset.BalanceRequest;
import com.pinting.open.pojo.request.asset.BalanceWithdrawRequest;
import com.pinting.open.pojo.request.asset.BankCardRequest;
import com.pinting.open.pojo.request.asset.CheckPayPasswordRequest;
import com.pinting.open.pojo.request.asset.DayInvestEarningsRequest;
import com.pinting.open.pojo.request.asset.MessageInfoRequest;
import com.pinting.open.pojo.request.asset.MessageListRequest;
import com.pinting.open.pojo.request.asset.MyAssetRequest;
import com.pinting.open.pojo.request.asset.MyBonusRequest;
import com.pinting.open.pojo.request.asset.MyBonusToJSHRequest;
import com.pinting.open.pojo.request.asset.MyInvestmentRequest;
import com.pinting.open.pojo.request.asset.MyRedPacketListRequest;
import com.pinting.open.pojo.request.asset.ReturnBankCardRequest;
import com.pinting.open.pojo.request.asset.ReturnPathChangeRequest;
import com.pinting.open.pojo.request.asset.SafeCenterRequest;
import com.pinting.open.pojo.request.asset.TotalAssetsRequest;
import com.pinting.open.pojo.request.asset.TradingDetailRequest;
import com.pinting.open.pojo.request.asset.WithdrawalIndexRequest;
import com.pinting.open.pojo.request.more.FeedbackRequest;
import com.pinting.open.pojo.request.more.MyRecommendRequest;
import com.pinting.open.pojo.request.product.BindBankRequest;
import com.pinting.open.pojo.response.asset.BalanceRechargeResponse;

import java.util.Map;

public class AssetsManager {

    /**
     * Holds the last successful recharge-info reply. It is package-private so
     * RechargeQueryCallback can write it directly, and it stays null until that callback or the
     * setter assigns it.
     */
    static BalanceRechargeResponse balanceRechargeResponse;
    private static AssetsManager instance;
    /**
     * The field is static, yet the constructor assigns it from OpenApiClient.getInstance().
     * Because the constructor is public, each new AssetsManager reassigns it for all instances.
     */
    private static OpenApiClient apiClient;
    /**
     * Asset info cached by setCurrentUser and saveUser; it is null until one of them runs.
     */
    private static AssetsInfo currentUser;
    /**
     * gotoBuyProduct creates this dialog lazily and reuses it on later calls. dismissDialog reads
     * it, so dismissDialog must run only after gotoBuyProduct has created it.
     */
    private MFragmentDialog loadingDialog;

    /**
     * Locks on the class, so two threads calling at once still share one instance; only the first
     * call creates it.
     */
    public static AssetsManager getInstance() {
        synchronized (AssetsManager.class) {
            if (instance == null) {
                instance = new AssetsManager();
            }
            return instance;
        }
    }

    /**
     * Every send in this class goes through the client fetched here.
     */
    public AssetsManager() {
        apiClient = OpenApiClient.getInstance();
    }

    /**
     * Sends a request carrying only userId. Nothing from the reply is kept here; the caller's
     * callback handles whatever OpenApiClient delivers.
     */
    public void getMyAsset(Integer userId, final ResponseCallback callback) {
        MyAssetRequest request = new MyAssetRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    public void getTotalAssets(Integer userId, final ResponseCallback callback) {
        TotalAssetsRequest request = new TotalAssetsRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    public void getBalance(Integer userId, final ResponseCallback callback) {
        BalanceRequest request = new BalanceRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    public void getWithdrawalIndex(Integer userId, final ResponseCallback callback) {
        WithdrawalIndexRequest request = new WithdrawalIndexRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    /**
     * Reads four values out of params by key and casts them. userId and cardId must be Integer,
     * amount a Double and payPassword a String; any other type throws ClassCastException before
     * anything is sent.
     */
    public void withdrawBalance(Map<String, Object> params, final ResponseCallback callback) {
        BalanceWithdrawRequest request = new BalanceWithdrawRequest();
        request.setUserId(((Integer) params.get("userId")));
        request.setCardId(((Integer) params.get("cardId")));
        request.setAmount((Double) params.get("amount"));
        request.setPayPassword((String) params.get("payPassword"));
        // The terminal type is fixed at 3 for every withdrawal, whatever params holds.
        request.setTerminalType(3);
        apiClient.send(request, callback);
    }

    public void getSafeCenter(Integer userId, final ResponseCallback callback) {
        SafeCenterRequest request = new SafeCenterRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    /**
     * Sends the password as given; whether it matches comes back in the response, where
     * CheckPayPasswordCallback reads isTruePayPassword and getFailNums.
     */
    public void checkPayPassword(Integer userId, String payPassword, final ResponseCallback callback) {
        CheckPayPasswordRequest request = new CheckPayPasswordRequest();
        request.setUserId(userId);
        request.setPayPassword(payPassword);
        apiClient.send(request, callback);
    }

    /**
     * Builds exactly the same BankCardRequest as getBankCardList, so the two calls are
     * interchangeable.
     */
    public void getBankCards(Integer userId, final ResponseCallback callback) {
        BankCardRequest request = new BankCardRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    /**
     * Pairs the user with cardId in one ReturnPathChangeRequest; neither id is checked here.
     */
    public void changeReturnPath(Integer userId, Integer cardId, final ResponseCallback callback) {
        ReturnPathChangeRequest request = new ReturnPathChangeRequest();
        request.setUserId(userId);
        request.setCardId(cardId);
        apiClient.send(request, callback);
    }

    public void getReturnBankCards(Integer userId, final ResponseCallback callback) {
        ReturnBankCardRequest request = new ReturnBankCardRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    public void bindBankCard(Integer userId, final ResponseCallback callback) {
        BindBankRequest request = new BindBankRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    /**
     * gotoBuyProduct calls this with RechargeQueryCallback. Other callers get the raw reply, and
     * balanceRechargeResponse is not updated for them.
     */
    public void rechargeBalance(Integer userId, final ResponseCallback callback) {
        BalanceRechargeRequest request = new BalanceRechargeRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    /**
     * In the paged queries, pageIndex passes through unchanged, so the caller decides where
     * numbering starts.
     */
    public void getDayInvestEarnings(Integer userId, Integer pageIndex, final ResponseCallback callback) {
        DayInvestEarningsRequest request = new DayInvestEarningsRequest();
        request.setUserId(userId);
        request.setPageIndex(pageIndex);
        apiClient.send(request, callback);
    }

    public void getMyBonus(Integer userId, Integer pageIndex, final ResponseCallback callback) {
        MyBonusRequest request = new MyBonusRequest();
        request.setUserId(userId);
        request.setPageIndex(pageIndex);
        apiClient.send(request, callback);
    }
    /**
     * Unlike getMyBonus, this call sends no page index.
     */
    public void getMyBonusToJsh(Integer userId,  final ResponseCallback callback) {
        MyBonusToJSHRequest request = new MyBonusToJSHRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    public void getMyInvestment(Integer userId, Integer pageIndex, final ResponseCallback callback) {
        MyInvestmentRequest request = new MyInvestmentRequest();
        request.setUserId(userId);
        request.setPageIndex(pageIndex);
        apiClient.send(request, callback);
    }

    public void getTradingDetail(Integer userId, Integer pageIndex, final ResponseCallback callback) {
        TradingDetailRequest request = new TradingDetailRequest();
        request.setUserId(userId);
        request.setPageIndex(pageIndex);
        apiClient.send(request, callback);
    }

    /**
     * Identical to getBankCards.
     */
    public void getBankCardList(Integer userId, final ResponseCallback callback) {
        BankCardRequest request = new BankCardRequest();
        request.setUserId(userId);
        apiClient.send(request, callback);
    }

    /**
     * This method and getMessageList set the page through setPage rather than setPageIndex; the
     * value still passes through as given.
     */
    public void getMyRecommend(Integer userId, Integer page, final ResponseCallback callback) {
        MyRecommendRequest request = new MyRecommendRequest();
        request.setUserId(userId);
        request.setPage(page);
        apiClient.send(request, callback);
    }

    /**
     * info is sent as given; no length or emptiness check happens here.
     */
    public void submitFeedback(Integer userId, String info, final ResponseCallback callback) {
        FeedbackRequest request = new FeedbackRequest();
        request.setUserId(userId);
        request.setInfo(info);
        apiClient.send(request, callback);
    }

    public void getMessageList(Integer userId, Integer page, final ResponseCallback callback) {
        MessageListRequest request = new MessageListRequest();
        request.setUserId(userId);
        request.setPage(page);
        apiClient.send(request, callback);
    }

    /**
     * Keyed by message id alone, with no user id.
     */
    public void getMessageInfo(Integer id, final ResponseCallback callback) {
        MessageInfoRequest request = new MessageInfoRequest();
        request.setId(id);
        apiClient.send(request, callback);
    }

    /**
     * Optional filters are set only when they carry a value: status when non-empty, amount when
     * above zero, productId when non-null. For example, status "", productId null and amount 0.0
     * send only userId. Amount 12.5 adds the amount filter.
     */
    public void getMyRedPacketList(Integer userId, String status, Integer productId, Double amount, final ResponseCallback callback) {
        MyRedPacketListRequest request = new MyRedPacketListRequest();
        request.setUserId(userId);
        if (!TextUtils.isEmpty(status)) request.setStatus(status);
        if (amount != null && amount > 0) request.setAmount(amount);
        if (productId != null) request.setProductId(productId);
        apiClient.send(request, callback);
    }

    /**
     * 点击了买币后的动作
     *
     * @param isFinish 查询充值信息结束后要不要finish掉当前的activity
     */
    public void gotoBuyProduct(final Activity activity, boolean isFinish) {
        // Without a login, the user is sent to LoginActivity with DESTINATION set to
        // DESTINATION_BUY_PRODUCT. No request is sent and no dialog is shown.
        if (!LoginManager.isLogged()) {
            Logger.info("LicaiManager", "gotoBuyProduct -> not logged");
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("DESTINATION",
                    "DESTINATION_BUY_PRODUCT");
            activity.startActivity(intent);
        } else {
            // The dialog is created once and kept. It is non-cancelable, so the user cannot close
            // it before RechargeQueryCallback calls dismissDialog.
            if (loadingDialog == null) {
                loadingDialog = new MFragmentDialog();
                loadingDialog.setShowLoading(true);
                loadingDialog.setCancelable(false);
            }
            // The dialog is shown before the request goes out, so it covers the whole wait.
            loadingDialog.show(activity.getFragmentManager(), "1");
            // isFinish travels to RechargeQueryCallback, which finishes activity only when the
            // query succeeds.
            rechargeBalance(LoginManager.getCurrentUser().getUserId(), new RechargeQueryCallback(this, activity, isFinish));
        }
    }

    @SuppressLint("NewApi")
    final void dismissDialog() {
        // From HONEYCOMB_MR1 on, dismissAllowingStateLoss tolerates being called after the
        // activity has saved its state. Older versions fall back to dismiss.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            loadingDialog.dismissAllowingStateLoss();
        } else {
            loadingDialog.dismiss();
        }
    }


    /**
     * Returns the static cache, which may be null.
     */
    public static AssetsInfo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(AssetsInfo ass) {
        currentUser = ass;
    }

    /**
     * Updates the static cache and persists the same object through CoinPrefs.saveAccountFunds, so
     * the cached and stored values match after the call.
     */
    public void saveUser(AssetsInfo u) {
        setCurrentUser(u);
        CoinPrefs.saveAccountFunds(u);
    }

    /**
     * Returns null until a successful recharge query or a setter call has stored a reply.
     */
    public static BalanceRechargeResponse getBalanceRechargeResponse() {
        return balanceRechargeResponse;
    }

    public static void setBalanceRechargeResponse(BalanceRechargeResponse balanceRechargeResponse) {
        AssetsManager.balanceRechargeResponse = balanceRechargeResponse;
    }
}
