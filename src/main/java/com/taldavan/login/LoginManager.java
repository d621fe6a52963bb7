/*
 * Keeps the signed-in user in static state and routes the app around login. Request methods copy
 * their arguments into an Open API request and hand it to the shared OpenApiClient, which reports
 * to the caller's callback. updateFromLogin and updateFromRegister then set currentUser and
 * persist it through CoinPrefs, and autoLogin restores it with the asset info, domain and cached
 * product and bank lists. The jumpTo methods open a screen directly when logged in, or else open
 * LoginActivity with a DESTINATION extra that jumpToDestination maps back to a screen. Gesture
 * storage and push alias binding are keyed by the current user's id and act only when a user is
 * set.
 */
package com.taldavan.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taldavan.SuperActivity;
import com.taldavan.assets.AssetsManager;
import com.taldavan.assets.activity.AccountBalanceActivity;
import com.taldavan.assets.activity.BankcardActivity;
import com.taldavan.assets.activity.MyInvestmentActivity;
import com.taldavan.assets.activity.RedEnvelopeActivity;
import com.taldavan.assets.activity.TransactionDetailActivity;
import com.taldavan.assets.activity.securitycenter.SecurityCenterActivity;
import com.taldavan.error.OpenApiClient;
import com.taldavan.home.MainActivity;
import com.taldavan.licai.LicaiManager;
import com.taldavan.login.activity.GetRedEnvelopeActivity;
import com.taldavan.login.activity.LoginActivity;
import com.taldavan.login.activity.SetGestureActivity;
import com.taldavan.more.FeedbackActivity;
import com.taldavan.more.MyRecommendActivity;
import com.taldavan.more.ShareFriendsActivity;
import com.taldavan.model.AssetsInfo;
import com.taldavan.model.UserInfo;
import com.taldavan.persistence.CoinPrefs;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.util.ResponseCallback;
import com.taldavan.util.ResultCallback;
import com.pinting.open.pojo.request.asset.SafePayPasswordChangeRequest;
import com.pinting.open.pojo.request.asset.SafePayPasswordForgetRequest;
import com.pinting.open.pojo.request.asset.SafePayPasswordSetRequest;
import com.pinting.open.pojo.request.index.CheckMobileRequest;
import com.pinting.open.pojo.request.index.ForgetPasswordRequest;
import com.pinting.open.pojo.request.index.LoginRequest;
import com.pinting.open.pojo.request.index.PasswordChangeRequest;
import com.pinting.open.pojo.request.index.RegisterRedPacketRequest;
import com.pinting.open.pojo.request.index.RegisterRequest;
import com.pinting.open.pojo.request.index.SendCodeByIDRequest;
import com.pinting.open.pojo.request.index.SendCodeRequest;
import com.pinting.open.pojo.response.index.LoginResponse;
import com.pinting.open.pojo.response.index.RegisterResponse;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class LoginManager {
    /**
     * Read directly by the alias tasks in this package. Null means nobody is signed in; isLogged
     * also requires a non-null user id.
     */
    static UserInfo currentUser = null;
    /**
     * Set by autoLogin from the "domain" setting, with a default URL passed in case the setting
     * has no value.
     */
    private static String domain;
    private static LoginManager instance = null;
    private OpenApiClient apiClient = OpenApiClient.getInstance();

    /**
     * Creates the single instance lazily under the class lock, so concurrent first calls get the
     * same object.
     */
    public static LoginManager getInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager();
            }
            return instance;
        }
    }

    /**
     * Only sends the request; currentUser changes when the response is later passed to
     * updateFromLogin.
     */
    public void login(String mobile, String password, ResponseCallback callback) {
        LoginRequest request = new LoginRequest();
        request.setMobile(mobile);
        request.setPassword(password);
        this.apiClient.send(request, callback);
    }

    /**
     * Clears analytics, the persisted user and AssetsManager's saved user as well as the in-memory
     * user.
     */
    public void logout(Context context) {
        Logger.info("LoginManager", "LoginManager -> logout");
        // Must run before updateFromLogin(null): unbindPushAlias checks isLogged and
        // RemoveAliasTask reads the id when constructed, so with currentUser already cleared no
        // alias would be removed.
        unbindPushAlias(PushAgent.getInstance(context));
        clearUmengUserId();
        // A null response clears currentUser and saves null through CoinPrefs.saveUserFunds.
        updateFromLogin(null);
        AssetsManager.getInstance().saveUser(null);
    }

    public void sendCode(String mobile, ResponseCallback callback) {
        SendCodeRequest request = new SendCodeRequest();
        request.setMobile(mobile);
        this.apiClient.send(request, callback);
    }

    public void sendCodeById(int userId, ResponseCallback callback) {
        SendCodeByIDRequest request = new SendCodeByIDRequest();
        request.setUserId(userId);
        this.apiClient.send(request, callback);
    }

    public void checkMobile(String mobile, ResponseCallback callback) {
        CheckMobileRequest request = new CheckMobileRequest();
        request.setMobile(mobile);
        this.apiClient.send(request, callback);
    }

    public void register(Map<String, String> params, ResponseCallback callback) {
        RegisterRequest request = new RegisterRequest();
        // The three required fields are set even when their keys are missing, in which case the
        // map yields null.
        request.setMobile(params.get("mobile"));
        request.setPassword(params.get("password"));
        request.setMobileCode(params.get("mobileCode"));
        if (params.containsKey("agentId")) {
            // Integer.valueOf throws NumberFormatException for a non-numeric agentId, before any
            // request is sent.
            request.setAgentId(Integer.valueOf(params.get("agentId")));
        }
        if (params.containsKey("qianbao")) {
            // Only the key's presence matters; its map value is ignored and the literal "qianbao"
            // is sent.
            request.setQianbao("qianbao");
        }
        if (params.containsKey("recommendId")) {
            request.setRecommendId(params.get("recommendId"));
        }
        this.apiClient.send(request, callback);
    }

    public void registerRedPacket(Integer userId, ResponseCallback callback) {
        RegisterRedPacketRequest request = new RegisterRedPacketRequest();
        request.setUserId(userId);
        this.apiClient.send(request, callback);
    }

    public void changePassword(Map<String, String> params, ResponseCallback callback) {
        PasswordChangeRequest request = new PasswordChangeRequest();
        // The "userId" entry must be present and numeric, since Integer.valueOf(null) and
        // non-digit text both throw NumberFormatException. The map keys "oldPassword" and
        // "newPassword" feed the PassWord-spelled setters.
        request.setUserId(Integer.valueOf(params.get("userId")));
        request.setOldPassWord(params.get("oldPassword"));
        request.setNewPassWord(params.get("newPassword"));
        this.apiClient.send(request, callback);
    }

    public void forgetPassword(Map<String, String> params, ResponseCallback callback) {
        ForgetPasswordRequest request = new ForgetPasswordRequest();
        request.setMobile(params.get("mobile"));
        request.setMobileCode(params.get("mobileCode"));
        request.setPassword(params.get("password"));
        this.apiClient.send(request, callback);
    }

    public void changeSafePayPassword(Map<String, String> params, ResponseCallback callback) {
        SafePayPasswordChangeRequest request = new SafePayPasswordChangeRequest();
        // Same key names and userId requirement as changePassword, but sent as a pay-password
        // change.
        request.setUserId(Integer.valueOf(params.get("userId")));
        request.setOldPayPassWord(params.get("oldPassword"));
        request.setNewPayPassWord(params.get("newPassword"));
        this.apiClient.send(request, callback);
    }

    public void forgetSafePayPassword(Map<String, String> params, ResponseCallback callback) {
        SafePayPasswordForgetRequest request = new SafePayPasswordForgetRequest();
        // userId must be present and numeric here too; the new pay password is read from the
        // "password" key.
        request.setUserId(Integer.valueOf(params.get("userId")));
        request.setMobileCode(params.get("mobileCode"));
        request.setPassword(params.get("password"));
        this.apiClient.send(request, callback);
    }

    public void setSafePayPassword(int userId, String payPassword, ResponseCallback callback) {
        SafePayPasswordSetRequest request = new SafePayPasswordSetRequest();
        request.setUserId(userId);
        request.setPayPassWord(payPassword);
        this.apiClient.send(request, callback);
    }

    // Shows the red envelope screen when an amount was granted, otherwise continues to the destination.
    public void jumpWithRedEnvelope(Activity activity, String destination, Double amount) {
        // Null, zero and negative amounts all take the else branch. For example 5.0 prompts for a
        // gesture if needed, opens the envelope screen with AMOUNT 5.0 and finishes, and the
        // destination is not used.
        if (amount != null && amount > 0.0) {
            showSetGestureDialogIfNeeded(activity);
            Intent intent = new Intent(activity, GetRedEnvelopeActivity.class);
            intent.putExtra("AMOUNT", amount);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // With preUserId null, isCurrentUser is false, so the gesture destinations go home, or
            // for DESTINATION_LAUNCH_GESTURE start MainActivity without extras.
            jumpToDestination(activity, destination, null);
        }
    }

    public void jumpToDestination(Activity activity, String destination, Integer preUserId) {
        Logger.info("LoginManager",
                "jumpActivity -> destination:" + destination + ", preUId:" + preUserId);
        // Runs before any navigation, whatever the destination.
        showSetGestureDialogIfNeeded(activity);
        if ("DESTINATION_ASSETS".equals(destination)) {
            // No activity is started for this destination; only an event tagged GOTO_MY_ASSETS
            // with an empty payload is posted.
            EventBus.getDefault().post("", "GOTO_MY_ASSETS");
        } else if ("DESTINATION_BUY_PRODUCT".equals(destination)) {
            // This branch returns early, so unlike every other branch the current activity is not
            // finished here.
            LicaiManager.getInstance().gotoBuyProduct(activity, true);
            setUmengUserId();
            return;
        } else if ("DESTINATION_MY_RECOMMEND".equals(destination)) {
            activity.startActivity(new Intent(activity, MyRecommendActivity.class));
        } else if ("DESTINATION_FEEDBACK".equals(destination)) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
        } else if ("DESTINATION_SHARE".equals(destination)) {
            activity.startActivity(new Intent(activity, ShareFriendsActivity.class));
        } else if ("DESTINATION_BALANCE".equals(destination)) {
            activity.startActivity(new Intent(activity, AccountBalanceActivity.class));
        } else if ("DESTINATION_MY_IVESTMENT".equals(destination)) {
            activity.startActivity(new Intent(activity, MyInvestmentActivity.class));
        } else if ("DESTINATION_TRANSACTION_INFO".equals(destination)) {
            activity.startActivity(new Intent(activity, TransactionDetailActivity.class));
        } else if ("DESTINATION_SECURITY_CENTER".equals(destination)) {
            activity.startActivity(new Intent(activity, SecurityCenterActivity.class));
        } else if ("DESTINATION_MY_BANK".equals(destination)) {
            activity.startActivity(new Intent(activity, BankcardActivity.class));
        } else if ("DESTINATION_RED_ENVELOPE".equals(destination)) {
            activity.startActivity(new Intent(activity, RedEnvelopeActivity.class));
        } else if ("DESTINATION_CLOSE_GESTURE".equals(destination)) {
            // The four gesture destinations act only when preUserId equals the signed-in id. Any
            // other id, or null, goes home instead.
            if (isCurrentUser(preUserId)) {
                clearGesture();
            } else {
                goHome(activity);
            }
        } else if ("DESTINATION_EDIT_GESTURE".equals(destination)) {
            if (isCurrentUser(preUserId)) {
                activity.startActivity(new Intent(activity, SetGestureActivity.class));
            } else {
                goHome(activity);
            }
        } else if ("DESTINATION_HOME_GESTURE".equals(destination)) {
            if (isCurrentUser(preUserId)) {
                // Clears the stored gesture before opening the set screen, so a new one must be
                // drawn.
                clearGesture();
                activity.startActivity(new Intent(activity, SetGestureActivity.class));
            } else {
                goHome(activity);
            }
        } else if ("DESTINATION_LAUNCH_GESTURE".equals(destination)) {
            // MainActivity is started either way; only a matching user gets the goFlag and appPage
            // extras and has the gesture cleared.
            Intent intent = new Intent(activity, MainActivity.class);
            if (isCurrentUser(preUserId)) {
                clearGesture();
                intent.putExtra("goFlag", "3");
                intent.putExtra("appPage", "16");
            }
            activity.startActivity(intent);
        } else {
            // Unknown and null destinations go home; the finish and analytics sign-in below still
            // run.
            goHome(activity);
        }
        activity.finish();
        // setUmengUserId reads currentUser's id for the analytics sign-in.
        setUmengUserId();
    }

    private void goHome(Activity activity) {
        SuperActivity.finishAll(activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    private boolean isCurrentUser(Integer preUserId) {
        // The ids are compared with equals, so the result is true only when both are non-null and
        // hold the same value.
        return preUserId != null && currentUser != null && preUserId.equals(currentUser.getUserId());
    }

    // On the first login, asks for a gesture password if none is stored yet.
    private void showSetGestureDialogIfNeeded(Activity activity) {
        if (!CoinPrefs.getBoolean("have_been_login", false)) {
            // TextUtils.isEmpty also treats null as empty. loadGesture returns an empty string
            // when nobody is signed in, so that case sends the prompt too.
            if (TextUtils.isEmpty(loadGesture())) {
                Intent intent = new Intent();
                intent.setAction("com.taldavan.action.DIALOG_SET_GESTURE");
                activity.sendBroadcast(intent);
            }
            // The flag is set whether or not the broadcast was sent, so the prompt can fire at
            // most once until the preference is cleared.
            CoinPrefs.putBoolean("have_been_login", true);
        }
    }

    public void jumpToShare(Activity activity) {
        Logger.info("LoginManager", "jumpToShare");
        // Each jumpTo method follows this shape: open the screen when logged in, otherwise open
        // LoginActivity with the matching DESTINATION value for jumpToDestination.
        if (isLogged()) {
            activity.startActivity(new Intent(activity, ShareFriendsActivity.class));
            return;
        }
        Logger.info("LoginManager", "jumpToShare is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("DESTINATION", "DESTINATION_SHARE");
        activity.startActivity(intent);
    }

    public void jumpToBalance(Activity activity) {
        if (isLogged()) {
            Intent intent = new Intent(activity, AccountBalanceActivity.class);
            AssetsInfo assetsInfo = AssetsManager.getCurrentUser();
            // Without cached asset info the balance screen opens with no BALANCE extra.
            if (assetsInfo != null) {
                intent.putExtra("BALANCE", assetsInfo.getAvailableBalance());
            }
            activity.startActivity(intent);
            return;
        }
        Logger.info("LoginManager", "jumpToBalance is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("DESTINATION", "DESTINATION_BALANCE");
        activity.startActivity(intent);
    }

    public void jumpToMyInvestment(Activity activity) {
        if (isLogged()) {
            activity.startActivity(new Intent(activity, MyInvestmentActivity.class));
            return;
        }
        Logger.info("LoginManager", "jumpToMyInvestment is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        // "DESTINATION_MY_IVESTMENT" must stay spelled exactly as the constant compared in
        // jumpToDestination.
        intent.putExtra("DESTINATION", "DESTINATION_MY_IVESTMENT");
        activity.startActivity(intent);
    }

    public void jumpToTransactionInfo(Activity activity) {
        if (isLogged()) {
            activity.startActivity(new Intent(activity, TransactionDetailActivity.class));
            return;
        }
        Logger.info("LoginManager", "jumpToTransactionInfo is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("DESTINATION", "DESTINATION_TRANSACTION_INFO");
        activity.startActivity(intent);
    }

    public void jumpToSecurityCenter(Activity activity) {
        if (isLogged()) {
            activity.startActivity(new Intent(activity, SecurityCenterActivity.class));
            return;
        }
        Logger.info("LoginManager", "jumpToSecurityCenter is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("DESTINATION", "DESTINATION_SECURITY_CENTER");
        activity.startActivity(intent);
    }

    public void jumpToMyBankcard(Activity activity) {
        if (isLogged()) {
            activity.startActivity(new Intent(activity, BankcardActivity.class));
            return;
        }
        Logger.info("LoginManager", "jumpToMyBankcard is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("DESTINATION", "DESTINATION_MY_BANK");
        activity.startActivity(intent);
    }

    public void jumpToRedEnvelope(Activity activity) {
        if (isLogged()) {
            activity.startActivity(new Intent(activity, RedEnvelopeActivity.class));
            return;
        }
        Logger.info("LoginManager", "jumpToRedEnvelope is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("DESTINATION", "DESTINATION_RED_ENVELOPE");
        activity.startActivity(intent);
    }

    public void jumpToMyRecommend(Activity activity) {
        if (isLogged()) {
            activity.startActivity(new Intent(activity, MyRecommendActivity.class));
            return;
        }
        Logger.info("LoginManager", "jumpToMyRecommend is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("DESTINATION", "DESTINATION_MY_RECOMMEND");
        activity.startActivity(intent);
    }

    public void jumpToFeedback(Activity activity) {
        if (isLogged()) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
            return;
        }
        Logger.info("LoginManager", "jumpToFeedback is not logged");
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("DESTINATION", "DESTINATION_FEEDBACK");
        activity.startActivity(intent);
    }

    public void autoLogin() {
        Logger.info("B_LOGIN", "LoginManager -> autoLogin");
        UserInfo userInfo = CoinPrefs.loadUserFunds();
        // User and asset info are restored only when a cached user exists; the asset info is
        // loaded only in that case.
        if (userInfo != null) {
            setCurrentUser(userInfo);
            Logger.info("B_LOGIN", "LoginManager -> autoLogin userinfo:" + userInfo);
            AssetsInfo assetsInfo = CoinPrefs.loadAccountFunds();
            AssetsManager.setCurrentUser(assetsInfo);
            Logger.info("B_LOGIN", "LoginManager -> autoLogin assetsInfo:" + assetsInfo);
        }
        // Domain and the product and bank lists are restored even when no user was cached.
        setDomain(CommonUtils.getSetting("domain", "http://m.portal.example/"));
        Logger.info("B_LOGIN", "LoginManager -> autoLogin domain:" + domain);
        LicaiManager.setProductList(CoinPrefs.loadProductList());
        LicaiManager.setBankList(CoinPrefs.loadBankList());
    }

    /**
     * Returns an empty string when every check passes, otherwise the message to show. The checks
     * run in order: format, then match with the confirmation, then the pattern check.
     */
    public String checkPasswordInput(String password, String password2) {
        if (!CommonUtils.isValidPassword(password)) {
            return "您输入的密码不符合规范";
        }
        if (!password.equals(password2)) {
            return "两次输入的密码不一致";
        }
        return checkPasswordPattern(password);
    }

    // Rejects passwords made only of one repeated character or of a run of consecutive characters.
    @SuppressLint({"DefaultLocale"})
    private String checkPasswordPattern(String password) {
        // Lowercasing makes "AbCd" count as the consecutive run "abcd".
        String p = password.toLowerCase();
        List<Integer> diffList = new ArrayList<>();
        boolean weakPattern = true;
        // Each step from the second character records the distance to the previous one. For "abcx"
        // the steps are 1, 1, then 21, which breaks out and returns an empty string.
        for (int i = 0; i < p.length(); i++) {
            if (i >= 1) {
                // Math.abs lets a descending run such as "dcba" count the same as an ascending
                // one.
                int diff = Math.abs(p.charAt(i) - p.charAt(i - 1));
                if (diff == 0 || diff == 1) {
                    // The first two steps are only required to be 0 or 1 and are added without
                    // comparison.
                    if (diffList.size() <= 1) {
                        diffList.add(Integer.valueOf(diff));
                    } else if (diffList.get(i - 2).intValue() == diff) {
                        diffList.add(Integer.valueOf(diff));
                    } else {
                        weakPattern = false;
                        break;
                    }
                } else {
                    weakPattern = false;
                    break;
                }
            }
        }
        if (!weakPattern) {
            return "";
        }
        // The first distance picks the message: "aaaa" gives 0, 0, 0 and the same-character
        // message, while "1234" gives 1, 1, 1 and the consecutive-character message.
        if (diffList.get(0).intValue() == 0) {
            return "为了您的账户安全，请勿使用相同字符为密码";
        }
        if (diffList.get(0).intValue() == 1) {
            return "为了您的账户安全，请勿使用连续字符为密码";
        }
        return "";
    }

    public static boolean isLogged() {
        return currentUser != null && currentUser.getUserId() != null;
    }

    public static void saveGesture(String value) {
        // A null value is ignored, so an existing gesture is not overwritten with null.
        if (currentUser != null && value != null) {
            CoinPrefs.saveGesture(currentUser.getUserId(), value);
        }
    }

    public static void clearGesture() {
        if (currentUser != null) {
            CoinPrefs.removeGesture(currentUser.getUserId());
        }
    }

    public static String loadGesture() {
        if (currentUser != null) {
            return CoinPrefs.getGesture(currentUser.getUserId());
        }
        // Empty string, not null, when nobody is signed in; showSetGestureDialogIfNeeded treats
        // this as no gesture.
        return "";
    }

    public void bindPushAlias(PushAgent pushAgent, ResultCallback callback) {
        if (isLogged()) {
            // AddAliasTask reads the user id when the thread runs, not at this call.
            new Thread(new AddAliasTask(this, pushAgent, callback)).start();
        }
    }

    public void unbindPushAlias(PushAgent pushAgent) {
        if (isLogged()) {
            // RemoveAliasTask takes the id at construction, while currentUser is still set.
            new Thread(new RemoveAliasTask(this, pushAgent)).start();
        }
    }

    private void setUmengUserId() {
        MobclickAgent.onProfileSignIn(currentUser.getUserId() + "");
    }

    private void clearUmengUserId() {
        MobclickAgent.onProfileSignOff();
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserInfo currentUser) {
        LoginManager.currentUser = currentUser;
    }

    /**
     * A null response clears the user. Either way the result is saved through CoinPrefs, which
     * autoLogin reads back with loadUserFunds.
     */
    public void updateFromLogin(LoginResponse response) {
        UserInfo user = null;
        if (response != null) {
            user = new UserInfo();
            user.setUserId(response.getUserId());
            user.setMobile(response.getMobile());
            user.setNick(response.getNick());
            user.setUserType(response.getUserType());
            // The agent name is copied only from a login response; updateFromRegister copies the
            // qianbao flag instead.
            user.setAgentName(response.getAgentName());
        }
        setCurrentUser(user);
        CoinPrefs.saveUserFunds(user);
    }

    public void updateFromRegister(RegisterResponse response) {
        UserInfo user = null;
        if (response != null) {
            user = new UserInfo();
            user.setUserId(response.getUserId());
            user.setMobile(response.getMobile());
            user.setNick(response.getNick());
            // The flag is stored as text via String.valueOf; no agent name is set for a user
            // created from registration.
            user.setQianbaoFlag(String.valueOf(response.getQianbaoFlag()));
            user.setUserType(response.getUserType());
        }
        setCurrentUser(user);
        CoinPrefs.saveUserFunds(user);
    }

    public static String getDomain() {
        return domain;
    }

    public static void setDomain(String domain) {
        LoginManager.domain = domain;
    }
}
