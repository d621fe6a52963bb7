/*
 * Drives the My assets tab and the screens it opens under Robolectric, against one StubServer that
 * all tests of the class share. Each test makes its own user through the SDK client. register
 * sends a code and reads it back from the server, and signIn makes that user current in
 * LoginManager. topUp and buyWithBalance send the same requests as the recharge and buy screens,
 * so the server already holds the state before a screen loads it. Screens are checked against sums
 * worked out from those amounts, and asset reads the server's own figures back. Every SDK request
 * goes through call, which fails the test on an unsuccessful response.
 */
package com.taldavan.assets.activity;

import static com.taldavan.Screens.nextStarted;
import static com.taldavan.Screens.text;
import static com.taldavan.Screens.type;
import static com.taldavan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.Screens;
import com.taldavan.assets.activity.securitycenter.ChangePwdActivity;
import com.taldavan.home.AgreementActivity;
import com.taldavan.home.fragment.MyAssetFragment;
import com.taldavan.licai.BuyProductActivity;
import com.taldavan.licai.BuyResultActivity;
import com.taldavan.licai.NewUserPromptActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.model.UserInfo;
import com.taldavan.persistence.CoinPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pinting.open.base.client.AppOpenClient;
import com.pinting.open.base.request.Request;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.RedPacket;
import com.pinting.open.pojo.request.asset.MyAssetRequest;
import com.pinting.open.pojo.request.asset.NoBindOrderRequest;
import com.pinting.open.pojo.request.asset.NoBindPreOrderRequest;
import com.pinting.open.pojo.request.asset.SafePayPasswordSetRequest;
import com.pinting.open.pojo.request.index.RegisterRedPacketRequest;
import com.pinting.open.pojo.request.index.RegisterRequest;
import com.pinting.open.pojo.request.index.SendCodeRequest;
import com.pinting.open.pojo.request.product.BalanceBuyRequest;
import com.pinting.open.pojo.response.asset.MyAssetResponse;
import com.pinting.open.pojo.response.asset.NoBindPreOrderResponse;
import com.pinting.open.pojo.response.index.RegisterResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;


import stubserver.StubServer;

/**
 * The My assets tab against the stand-in server: overview and balance after a top-up and a buy, withdrawal,
 * moving the reward, and the list screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAssetsTest {
    private static final String ID = "11010519491231002X";
    /**
     * Its last four digits, 0001, are what the withdraw screen shows after the bank name.
     */
    private static final String CARD = "6222020000000001"; // 工商银行
    /**
     * Started once before all tests and stopped after them, so users from different tests live on
     * one server; each test registers its own mobile to keep them apart.
     */
    private static StubServer server;
    /**
     * Sends requests straight from the test; JUnit makes a new test instance, and so a new client,
     * for each test method.
     */
    private final AppOpenClient sdk = new AppOpenClient("test");
    /**
     * Set by onGotoLicai only while this instance is registered on the EventBus; only the red
     * packet test reads it.
     */
    private boolean gotoLicai;

    @BeforeClass
    public static void startServer() throws Exception {
        // Screens.startServer sets the server URL system property before any screen or SDK call
        // runs.
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void topUpAndBuyShowInTheOverviewAndTheBalance() throws Exception {
        // A fresh user with no pay password, whose balance starts at 0.00, which the wait below
        // depends on.
        UserInfo user = signIn(null);
        // With three unread messages stored, the second child of the header's confirm area must be
        // visible once the tab is built.
        CoinPrefs.putInt("unread_msg_count", 3);
        ActivityController<Activity> tab = myAssetsTab();
        Activity host = tab.get();
        waitFor(() -> "0.00".equals(text(host, R.id.account_balance_num)));
        assertEquals(View.VISIBLE, ((ViewGroup) host.findViewById(R.id.common_head_confirm)).getChildAt(1).getVisibility());

        // top up 5000 with a new card from the balance screen
        AccountBalanceActivity balance = open(host, R.id.account_balance, AccountBalanceActivity.class);
        balance.findViewById(R.id.chongzhi_column).performClick();
        Intent next = nextStarted(balance);
        assertEquals(NewUserPromptActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only when IS_BUY is present and false.
        assertTrue(!next.getBooleanExtra("IS_BUY", true));
        Activity prompt = Robolectric.buildActivity(NewUserPromptActivity.class, next).setup().get();
        prompt.findViewById(R.id.wenxin_prompt_btn).performClick();
        // Built from the started intent so the prompt's extras reach the recharge screen.
        Activity recharge = Robolectric.buildActivity(BuyProductActivity.class, nextStarted(prompt)).setup().get();
        type(recharge, R.id.buy_name, "张三");
        // The ID field gets a partial value first, then the full 18 characters.
        type(recharge, R.id.buy_id, ID.substring(0, 17));
        type(recharge, R.id.buy_id, ID);
        // Six digits are enough for the form to look up the bank; the wait holds until the bank
        // name shows.
        type(recharge, R.id.buy_bankcard_no, CARD.substring(0, 6));
        waitFor(() -> "工商银行".equals(text(recharge, R.id.buy_bankcard_type)));
        type(recharge, R.id.buy_bankcard_no, CARD);
        type(recharge, R.id.buy_phone_number, user.getMobile());
        View confirm = recharge.findViewById(R.id.confirm_buy);
        // The button only turns enabled once the form is filled, so the amount checks below run on
        // an enabled button.
        waitFor(confirm::isEnabled);
        type(recharge, R.id.et_buy_amount, "50");
        // 50 is under the recharge minimum, so the click stops at a toast.
        confirm.performClick();
        assertEquals("充值金额不能少于100元", ShadowToast.getTextOfLatestToast());
        type(recharge, R.id.et_buy_amount, "5000");
        confirm.performClick();
        // Waits for a showing dialog that has the code input field, not just any latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.cd_edit_input) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.cd_edit_input)).setText(server.lastCode(user.getMobile()));
        // Entering the code sent to the user's mobile is enough for the recharge to go through and
        // start the result screen.
        Intent result = nextStarted(recharge);
        assertEquals(BuyResultActivity.TYPE_RECHARGE_SUCCESS, result.getIntExtra(BuyResultActivity.PROMPT_TYPE_KEY, 0));

        // Balance 5000 − 1000 = 4000, total assets stay 5000, one product held.
        buyWithBalance(user, 1000);
        // Pausing and resuming the tab makes it load again, so the new figures appear.
        tab.pause().resume();
        waitFor(() -> "4,000.00".equals(text(host, R.id.account_balance_num)));
        assertEquals("5,000.00", text(host, R.id.total_assets_num));
        assertEquals("当前购买了1个产品", text(host, R.id.touzi_num));
        assertEquals("1张", text(host, R.id.bank_cards_num));
        // The mobile has 11 digits, so the shown number keeps the first three, puts four stars in
        // place of the middle four, and keeps the last four.
        assertEquals(user.getMobile().substring(0, 3) + "****" + user.getMobile().substring(7), text(host, R.id.phone_num));

        // Opened from the tab, the balance screen shows 4,000.00 with no wait, so the figure
        // arrives with the intent.
        AccountBalanceActivity shown = open(host, R.id.account_balance, AccountBalanceActivity.class);
        assertEquals("4,000.00", text(shown, R.id.yue_num));
        // Built without an intent it has to fetch the balance, hence the wait.
        AccountBalanceActivity loaded = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        waitFor(() -> "4,000.00".equals(text(loaded, R.id.yue_num)));
        // Principal 1000 plus balance 4000 make up the 5000 in the overview.
        TotalAssetsActivity total = open(host, R.id.assets_box, TotalAssetsActivity.class);
        waitFor(() -> "1,000.00元".equals(text(total, R.id.touzibenjin)));
        assertEquals("4,000.00元", text(total, R.id.account_balance));
    }

    @Test
    public void withdrawalGoesToThePaybackCardAfterAWrongThenTheRightPayPassword() throws Exception {
        // Needs a pay password, or the withdraw click would show the set-password prompt seen in
        // the next test.
        UserInfo user = signIn("pay123");
        // The top-up also binds CARD, the card the withdrawal then goes to.
        topUp(user, 3000);
        // BALANCE is a double, which is why the withdraw-all button later shows 3000.0, the
        // Double.toString form of 3000d.
        AccountBalanceActivity balance = Robolectric.buildActivity(AccountBalanceActivity.class,
                new Intent().putExtra("BALANCE", 3000d)).setup().get();
        // The withdraw click decides from the loaded response whether a pay password and a card
        // exist, so it must be there first.
        waitFor(() -> balance.balanceResponse != null);
        balance.findViewById(R.id.tixian_column).performClick();
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, nextStarted(balance)).setup().get();
        waitFor(() -> withdraw.indexResponse != null);
        // Bank name plus the last four digits of CARD.
        assertEquals("工商银行(0001)", text(withdraw, R.id.tixian_card_name));
        withdraw.findViewById(R.id.tixian_all).performClick();
        assertEquals("3000.0", text(withdraw, R.id.tixian_edit));
        type(withdraw, R.id.tixian_edit, "1200");

        withdraw.findViewById(R.id.tixian_submit).performClick();
        // A wrong password gets a tip dialog instead of a result; the tip's right button reopens
        // the password entry.
        enterPayPassword(withdraw, "wrong1");
        waitFor(() -> withdraw.tipDialog != null);
        assertEquals("密码输入错误，您还有4次机会", dialogText(R.id.cd_msg_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.cd_right_btn).performClick();
        enterPayPassword(withdraw, "pay123");

        Intent result = nextStarted(withdraw);
        assertEquals(BuyResultActivity.TYPE_WITHDRAW_SUCCESS, result.getIntExtra(BuyResultActivity.PROMPT_TYPE_KEY, 0));
        // Success finishes the withdraw screen and, a little later, the balance screen under it,
        // hence the wait on the second.
        assertTrue(withdraw.isFinishing());
        waitFor(balance::isFinishing);
        // 3000 topped up − 1200 withdrawn = 1800 left on the server.
        assertEquals(1800, asset(user).getAvailableBalance(), 0.001);
    }

    @Test
    public void withdrawNeedsAPayPasswordAndACardAndTheFifthWrongPasswordLeadsToFindingIt() throws Exception {
        // This user has no pay password: the withdraw click asks for one and leads to setting it.
        signIn(null);
        AccountBalanceActivity noPwd = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        waitFor(() -> noPwd.balanceResponse != null);
        noPwd.findViewById(R.id.tixian_column).performClick();
        assertEquals(noPwd.getString(R.string.pls_set_pay_pwd_first), dialogText(R.id.cd_msg_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.cd_right_btn).performClick();
        Intent set = nextStarted(noPwd);
        assertEquals(ChangePwdActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("SET_PAY_PWD", set.getStringExtra("CHANGE_PWD_TYPE"));

        // A second user replaces the first as current; it has a pay password but no card yet.
        UserInfo user = signIn("pay123");
        AccountBalanceActivity noCard = Robolectric.buildActivity(AccountBalanceActivity.class).setup().get();
        waitFor(() -> noCard.balanceResponse != null);
        noCard.findViewById(R.id.tixian_column).performClick();
        assertEquals(noCard.getString(R.string.not_have_huikuan_card_prompt), dialogText(R.id.cd_msg_text));

        // Topping up binds the card, so withdrawing can go on; the withdraw screen is built
        // directly here.
        topUp(user, 500);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        waitFor(() -> withdraw.indexResponse != null);
        // 0.5 is below the minimum of 1 and stops at a toast.
        type(withdraw, R.id.tixian_edit, "0.5");
        withdraw.findViewById(R.id.tixian_submit).performClick();
        assertEquals(withdraw.getString(R.string.tixian_amount_must_morethan_1), ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.tixian_edit, "100");
        // Five wrong passwords: the first entry comes from submit, each later one from the tip
        // dialog's right button.
        for (int i = 1; i <= 5; i++) {
            if (i == 1) {
                withdraw.findViewById(R.id.tixian_submit).performClick();
            } else {
                ShadowDialog.getLatestDialog().findViewById(R.id.cd_right_btn).performClick();
            }
            // Cleared before each try so the wait below sees this try's tip dialog, not the one
            // left from the last.
            withdraw.tipDialog = null;
            enterPayPassword(withdraw, "wrong" + i);
            waitFor(() -> withdraw.tipDialog != null);
        }
        // After the fifth wrong entry the tip becomes the too-many-errors text, and its right
        // button leads to finding the password.
        assertEquals(withdraw.getString(R.string.pay_pwd_err_num_so_much), dialogText(R.id.cd_msg_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.cd_right_btn).performClick();
        Intent find = nextStarted(withdraw);
        assertEquals(ChangePwdActivity.class.getName(), find.getComponent().getClassName());
        assertEquals("FORGOT_PAY_PWD", find.getStringExtra("CHANGE_PWD_TYPE"));
        // No withdrawal went through: the 500 top-up is untouched.
        assertEquals(500, asset(user).getAvailableBalance(), 0.001);
    }

    @Test
    public void movingTheRewardAddsItToTheBalance() throws Exception {
        UserInfo inviter = signIn(null);
        // Registered with the inviter's mobile as recommender; register does not change the
        // current user.
        UserInfo friend = register(inviter.getMobile());
        topUp(friend, 2000);
        buyWithBalance(friend, 2000); // 0.5% for the inviter
        // The tab loads for the current user, so the inviter is made current before it is built.
        LoginManager.setCurrentUser(inviter);
        Activity host = myAssetsTab().get();
        // 2000 × 0.5% = 10.00.
        waitFor(() -> "10.00元".equals(text(host, R.id.my_jiangli_num)));

        RewardActivity reward = open(host, R.id.my_jiangli, RewardActivity.class);
        // One bonus row, from the friend's single buy.
        waitFor(() -> reward.bonusList.size() == 1);
        assertEquals("10.00", text(reward, R.id.headview_bonus));
        reward.findViewById(R.id.btn_zhuanchu_yue).performClick();
        assertEquals(reward.getString(R.string.whether_to_balance), dialogText(R.id.cd_msg_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.cd_right_btn).performClick();

        waitFor(reward::isFinishing);
        assertEquals(reward.getString(R.string.bouns_zhuanchu_success), ShadowToast.getTextOfLatestToast());
        MyAssetResponse after = asset(inviter);
        // The 10 moved from the reward to the available balance: the balance goes from 0 to 10 and
        // the reward from 10 to 0.
        assertEquals(10, after.getAvailableBalance(), 0.001);
        assertEquals(0, after.getJljCanWithdraw(), 0.001);
    }

    @Test
    public void listScreensShowWhatTheUserDid() throws Exception {
        UserInfo user = signIn(null);
        topUp(user, 5000);
        buyWithBalance(user, 1000);
        // Gives the user one red packet, so the red packet list has one row.
        RegisterRedPacketRequest packet = new RegisterRedPacketRequest();
        packet.setUserId(user.getUserId());
        call(packet);
        Activity host = myAssetsTab().get();
        // Waits until the tab shows the card bound by the top-up.
        waitFor(() -> "1张".equals(text(host, R.id.bank_cards_num)));

        EarningActivity earning = open(host, R.id.the_days_earnings, EarningActivity.class);
        waitFor(() -> earning.earnings.size() == 1); // the day of the buy

        MyInvestmentActivity investment = open(host, R.id.my_touzi, MyInvestmentActivity.class);
        waitFor(() -> investment.accounts.size() == 1);
        View row = row(investment, R.id.myinvestment_list, 0);
        // The row formats the 1000 buy with a yuan sign and thousands separator.
        assertEquals("¥1,000.00", ((TextView) row.findViewById(R.id.investment_amount)).getText().toString());
        row.findViewById(R.id.invest_agreement).performClick();
        Intent agreement = nextStarted(investment);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement link ends with the current user's id.
        assertTrue(agreement.getStringExtra("weburl").endsWith("&userId=" + user.getUserId()));

        TransactionDetailActivity trades = open(host, R.id.jiaoyi, TransactionDetailActivity.class);
        waitFor(() -> trades.detailList.size() == 2); // the buy, then the top-up
        // Row 0 is the buy, shown as an outflow.
        assertEquals("-1,000.00", ((TextView) row(trades, R.id.trading_list, 0).findViewById(R.id.earning_money)).getText().toString());

        BankcardActivity cards = open(host, R.id.bank_cards, BankcardActivity.class);
        waitFor(() -> cards.bankCards.size() == 1);
        // The first card row's info icon opens the explanation dialog.
        row(cards, R.id.my_bankcard_list, 0).findViewById(R.id.know_anquan_card_icon).performClick();
        assertEquals(cards.getString(R.string.anquan_card_declare_content), dialogText(R.id.cd_msg_text));

        RedEnvelopeActivity packets = open(host, R.id.my_red_envelope, RedEnvelopeActivity.class);
        waitFor(() -> packets.redPackets.size() == 1);
        // The same packet once expired, shown in the row that showed it usable: its button does nothing.
        JsonObject over = new Gson().toJsonTree(packets.redPackets.get(0)).getAsJsonObject();
        // Only the status differs; every other field is copied from the usable packet.
        over.addProperty("status", "OVER");
        packets.redPackets.add(new Gson().fromJson(over, RedPacket.class));
        ListView list = (ListView) packets.findViewById(R.id.redenvelope_list);
        // Position headers + 1 is the added OVER packet. Passing row 0's view as convertView makes
        // the adapter rebind a view that was first set up as usable.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, row(packets, R.id.redenvelope_list, 0), list)
                .findViewById(R.id.immediate_use).performClick();
        assertFalse(packets.isFinishing());
        // Registered only around the click on the usable packet, so gotoLicai records that click
        // alone; the check after unregister relies on the GOTO_LICAI post arriving before it.
        EventBus.getDefault().register(this);
        row(packets, R.id.redenvelope_list, 0).findViewById(R.id.immediate_use).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(packets.isFinishing() && gotoLicai);
    }

    @Subscriber(tag = "GOTO_LICAI")
    private void onGotoLicai(String data) {
        gotoLicai = true;
    }

    // ---- helpers

    /** The My assets tab as MainActivity hosts it. */
    private static ActivityController<Activity> myAssetsTab() {
        // A bare Activity hosts the fragment; commitNow adds it at once so its views can be looked
        // up right away.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.get().getFragmentManager().beginTransaction().add(android.R.id.content, new MyAssetFragment()).commitNow();
        return controller;
    }

    /** Taps a row of the tab (once its data is there) and starts the screen it opens. */
    private static <T extends Activity> T open(Activity host, int id, Class<T> type) throws Exception {
        // The tab's rows act on loaded data, so the click waits until the total assets figure is
        // filled in.
        waitFor(() -> !text(host, R.id.total_assets_num).isEmpty());
        host.findViewById(id).performClick();
        Intent next = nextStarted(host);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Built with the started intent so the extras the tab put in arrive.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Adapter positions count header views first, so a data position is shifted by them;
        // getView with a null convertView builds a new row.
        int item = position + list.getHeaderViewsCount();
        return list.getAdapter().getView(item, null, list);
    }

    private static void enterPayPassword(WithdrawActivity withdraw, String password) throws Exception {
        // Waits until the activity holds its pay password dialog and a dialog is showing.
        waitFor(() -> withdraw.payPwdDialog != null && ShadowDialog.getLatestDialog().isShowing());
        withdraw.payPwdDialog.setInputText(password);
        // In this dialog the left button submits the password.
        ShadowDialog.getLatestDialog().findViewById(R.id.cd_left_btn).performClick();
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the dialog shown last, so callers use it right after the step that shows the
        // dialog they mean.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** A new user, signed in, with the pay password set when one is given. */
    private UserInfo signIn(String payPassword) {
        // register does not sign in; that happens here, after the optional pay password is set.
        UserInfo user = register(null);
        if (payPassword != null) {
            SafePayPasswordSetRequest set = new SafePayPasswordSetRequest();
            set.setUserId(user.getUserId());
            set.setPayPassWord(payPassword);
            call(set);
        }
        LoginManager.setCurrentUser(user);
        return user;
    }

    private UserInfo register(String inviterMobile) {
        // 138 plus the microsecond clock modulo 10^8, zero-padded to eight digits, gives an
        // 11-digit mobile that differs between calls made in different microseconds.
        String mobile = String.format("138%08d", (System.nanoTime() / 1000) % 100000000);
        SendCodeRequest send = new SendCodeRequest();
        send.setMobile(mobile);
        call(send);
        RegisterRequest register = new RegisterRequest();
        register.setMobile(mobile);
        register.setPassword("pass1234");
        // Reads the code that the send above made the server issue for this mobile.
        register.setMobileCode(server.lastCode(mobile));
        // A null inviterMobile registers without a recommender.
        register.setRecommendId(inviterMobile);
        UserInfo user = new UserInfo();
        user.setUserId(((RegisterResponse) call(register)).getUserId());
        user.setMobile(mobile);
        user.setUserType("NORMAL");
        return user;
    }

    /** A top-up with a new card (which binds it), as the recharge screen sends it. */
    private void topUp(UserInfo user, double amount) {
        // The pre-order returns an order number and has a code sent to the mobile; the order then
        // quotes both.
        NoBindPreOrderRequest pre = new NoBindPreOrderRequest();
        pre.setUserId(user.getUserId());
        pre.setAmount(amount);
        pre.setCardNo(CARD);
        pre.setUserName("张三");
        pre.setIdCard(ID);
        pre.setMobile(user.getMobile());
        pre.setBankId(1);
        pre.setBankName("工商银行");
        NoBindOrderRequest order = new NoBindOrderRequest();
        order.setUserId(user.getUserId());
        order.setOrderNo(((NoBindPreOrderResponse) call(pre)).getOrderNo());
        order.setVerifyCode(server.lastCode(user.getMobile()));
        call(order);
    }

    /** A buy of the first product with the balance, as the buy screen sends it. */
    private void buyWithBalance(UserInfo user, double amount) {
        // A new code is sent first so lastCode returns one for this buy, not an earlier one.
        SendCodeRequest send = new SendCodeRequest();
        send.setMobile(user.getMobile());
        call(send);
        BalanceBuyRequest buy = new BalanceBuyRequest();
        buy.setUserId(user.getUserId());
        // Product 1 is the one every test here buys.
        buy.setProductId(1);
        buy.setAmount(amount);
        buy.setVerifyCode(server.lastCode(user.getMobile()));
        buy.setTerminalType(3);
        call(buy);
    }

    private MyAssetResponse asset(UserInfo user) {
        MyAssetRequest request = new MyAssetRequest();
        request.setUserId(user.getUserId());
        return (MyAssetResponse) call(request);
    }

    private Response call(Request request) {
        // Every request carries this version.
        request.setVersion("v_1.0.0");
        Response response = sdk.execute(request);
        // A failed call fails the test with the server's message.
        assertTrue(response.getResMsg(), response.isSuccess());
        return response;
    }
}
