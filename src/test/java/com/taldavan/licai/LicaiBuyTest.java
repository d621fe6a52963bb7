/*
 * Tests buys on the Licai tab end to end under Robolectric. One StubServer serves the whole class,
 * and each test registers its own fresh user, so investments from different tests never share an
 * account. signIn registers through AppOpenClient; for a positive top-up it also runs a pre-order
 * and an order that bind a card and leave a balance. openBuyFromLicaiTab hosts LicaiFragment in a
 * bare activity, taps buy on the first product and passes the new-user prompt when it appears.
 * Every screen opened through open is recorded and closed after its test, and assertBought checks
 * the success screen and the server's single investment of the expected amount.
 */
package com.taldavan.licai;

import static com.taldavan.Screens.nextStarted;
import static com.taldavan.Screens.text;
import static com.taldavan.Screens.type;
import static com.taldavan.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.Screens;
import com.taldavan.home.fragment.LicaiFragment;
import com.taldavan.login.LoginManager;
import com.taldavan.model.UserInfo;
import com.pinting.open.base.client.AppOpenClient;
import com.pinting.open.base.request.Request;
import com.pinting.open.base.response.Response;
import com.pinting.open.pojo.model.asset.InvestAccount;
import com.pinting.open.pojo.request.asset.MyInvestmentRequest;
import com.pinting.open.pojo.request.asset.NoBindOrderRequest;
import com.pinting.open.pojo.request.asset.NoBindPreOrderRequest;
import com.pinting.open.pojo.request.index.RegisterRedPacketRequest;
import com.pinting.open.pojo.request.index.RegisterRequest;
import com.pinting.open.pojo.request.index.SendCodeRequest;
import com.pinting.open.pojo.request.product.UserLastBankRequest;
import com.pinting.open.pojo.response.asset.MyInvestmentResponse;
import com.pinting.open.pojo.response.asset.NoBindPreOrderResponse;
import com.pinting.open.pojo.response.index.RegisterResponse;
import com.pinting.open.pojo.response.product.UserLastBankResponse;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * Buying from the Licai tab against the stand-in server: with a new card (招商银行's through the bank's page), a
 * bound card and the balance, and the checks on the way (amount, ID number, SMS code, red packet).
 */
@RunWith(RobolectricTestRunner.class)
public class LicaiBuyTest {
    /**
     * fillNewCard types this value in two steps, and the bad-ID test uses a value that differs
     * from it only in the last character.
     */
    private static final String ID = "11010519491231002X";
    private static final String CARD = "6222020000000001"; // 工商银行 debit BIN 622202
    /**
     * Static so one server serves every test in the class, from startServer to stopServer.
     */
    private static StubServer server;
    /**
     * Requests go through this client via call, which stamps a version and asserts success.
     */
    private final AppOpenClient sdk = new AppOpenClient("test");
    /**
     * Collects every controller that open builds, so closeScreens can close each one after every
     * test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Closed screens leave the event bus, so the next test's posts reach only its own. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
    }

    @Test
    public void newCardBuyShowsEarningsBindsTheCardAndAddsTheInvestment() throws Exception {
        UserInfo user = signIn(0);
        BuyProductActivity buy = openBuyFromLicaiTab();
        // A user with no top-up has no bound card, so the new-card form is shown.
        assertEquals(View.VISIBLE, buy.findViewById(R.id.unbound_box).getVisibility());
        waitFor(() -> buy.bankList.size() > 0);
        buy.findViewById(R.id.buy_bankcard_type_column).performClick(); // the bank picker: a new card has no number yet
        ListView banks = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.cd_listview);
        assertEquals("工商银行", ((TextView) banks.getAdapter().getView(0, null, banks)
                .findViewById(R.id.payment_card_name)).getText().toString());
        // Dismissed so that later dialog lookups find the SMS dialog rather than the picker.
        ShadowDialog.getLatestDialog().dismiss();
        type(buy, R.id.et_buy_amount, "1000");
        // 1000 at 8.0% for the 30 days up to the product's end
        assertEquals("预期收益(¥6.575)", text(buy, R.id.yuqishouyi_prompt));
        fillNewCard(buy, user, CARD, "工商银行");

        // Confirm sends the pre-order; enterCode then types the code into the SMS dialog that
        // appears.
        buy.confirmButton.performClick();
        enterCode(buy, user.getMobile());

        assertBought(buy, user, 1000);
        UserLastBankRequest lastBank = new UserLastBankRequest();
        lastBank.setUserId(user.getUserId());
        // The server now reports a bound bank for this user, so a new-card buy also binds the
        // card.
        assertTrue(((UserLastBankResponse) call(lastBank)).isBindBank());
    }

    @Test
    public void cmbCardBuyGoesThroughTheBankPageThenTheSmsCode() throws Exception {
        UserInfo user = signIn(0);
        BuyProductActivity buy = openBuyFromLicaiTab();
        waitFor(() -> buy.bankList.size() > 0);
        type(buy, R.id.et_buy_amount, "1000");
        fillNewCard(buy, user, "6225880000000001", "招商银行");
        buy.confirmButton.performClick();

        // With this card number, confirm starts BankBuyWebActivity instead: no SMS dialog opens
        // and no pre-order content is kept.
        Intent page = nextStarted(buy);
        assertEquals(BankBuyWebActivity.class.getName(), page.getComponent().getClassName());
        assertNull(buy.verifyDialog);
        assertEquals("", buy.preOrderContent);
        // the WebView draws nothing here: follow the page's links as a tap would
        assertEquals(BankBuyResultActivity.class.getName(), follow(open(BankBuyWebActivity.class, page), "取消")
                .getComponent().getClassName());
        // A fresh page is opened for each link, because following a link starts the next screen
        // from that page.
        Intent code = follow(open(BankBuyWebActivity.class, page), "确认");
        assertEquals(BankBuyActivity.class.getName(), code.getComponent().getClassName());
        BankBuyActivity bankBuy = open(BankBuyActivity.class, code);
        // orderInfo is filled asynchronously, and the code is typed only after it is set.
        waitFor(() -> bankBuy.orderInfo != null);
        type(bankBuy, R.id.bankbuy_auth_code, server.lastCode(user.getMobile()));
        bankBuy.findViewById(R.id.bankbuy_submit).performClick();

        assertBought(bankBuy, user, 1000);
    }

    @Test
    public void productPageShowsTheBanksAndTheirLimits() throws Exception {
        ListView list = licaiProducts();
        Activity host = (Activity) list.getContext();
        // Position 1 is the first product row, as openBuyFromLicaiTab asserts; its info button
        // starts ProductInfoActivity.
        list.getAdapter().getView(1, null, list).findViewById(R.id.product_list_info_btn).performClick();
        ProductInfoActivity info = open(ProductInfoActivity.class, nextStarted(host));
        ListView banks = (ListView) info.findViewById(R.id.bank_listview);
        waitFor(() -> info.bankList.size() > 0);
        View row = banks.getAdapter().getView(0, null, banks);
        assertEquals("工商银行", ((TextView) row.findViewById(R.id.bank_list_name)).getText().toString());
        // The per-transaction and daily limits from the server's bank data are shown with
        // thousands separators.
        assertEquals("单笔50,000元，单日100,000元", ((TextView) row.findViewById(R.id.bank_list_xiane)).getText().toString());
    }

    @Test
    public void recycledRowLosesTheFirstRowsMarginAndANameWithoutBracketOpensItsBuyScreen() throws Exception {
        signIn(100);
        ListView list = licaiProducts();
        Activity host = (Activity) list.getContext();
        // Row 1's view is passed as the convertView for position 3, so the adapter must clear the
        // top margin the first product row carries.
        View row = list.getAdapter().getView(3, list.getAdapter().getView(1, null, list), list);
        assertEquals("年年盈", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) row.findViewById(R.id.licai_list_item_root).getLayoutParams()).topMargin);
        row.findViewById(R.id.product_list_buy_btn).performClick();
        BuyProductActivity buy = open(BuyProductActivity.class, nextStarted(host));
        // The buy screen's title is built from the product name without needing a bracket in it.
        assertEquals("年年盈-365天9.5%", text(buy, R.id.common_head_title));
    }

    @Test
    public void boundCardBuyAddsTheInvestment() throws Exception {
        UserInfo user = signIn(100);
        BuyProductActivity buy = openBuyFromLicaiTab();
        // With a top-up the card is bound, but bindBankInfo arrives asynchronously; tapping the
        // card column then selects it for payment.
        waitFor(() -> buy.bindBankInfo != null);
        buy.findViewById(R.id.pm_column_card).performClick();
        type(buy, R.id.et_buy_amount, "1000");

        buy.confirmButton.performClick();
        enterCode(buy, user.getMobile());

        assertBought(buy, user, 1000);
    }

    @Test
    public void balanceBuyAddsTheInvestment() throws Exception {
        UserInfo user = signIn(2000);
        BuyProductActivity buy = openBuyFromLicaiTab();
        // No bank is preselected, so the 2000 balance pays for the 1000 buy.
        assertNull(buy.selectedBank);
        type(buy, R.id.et_buy_amount, "1000");

        buy.confirmButton.performClick();
        enterCode(buy, user.getMobile());

        assertBought(buy, user, 1000);
    }

    @Test
    public void amountMustBeAtLeast100AndAMultipleOf100() throws Exception {
        signIn(2000);
        BuyProductActivity buy = openBuyFromLicaiTab();
        // 50 is below the minimum and 150 is not a multiple of 100. Each is rejected with the same
        // toast and the field is cleared, so no SMS dialog ever opens.
        for (String amount : new String[] {"50", "150"}) {
            type(buy, R.id.et_buy_amount, amount);
            buy.confirmButton.performClick();
            assertEquals(buy.getString(R.string.amount_must_100_beishu), ShadowToast.getTextOfLatestToast());
            assertEquals("", text(buy, R.id.et_buy_amount));
        }
        assertNull(buy.verifyDialog);
    }

    @Test
    public void badIdNumberShowsTheErrorAndKeepsSubmitOff() throws Exception {
        UserInfo user = signIn(0);
        BuyProductActivity buy = openBuyFromLicaiTab();
        type(buy, R.id.et_buy_amount, "1000");
        type(buy, R.id.buy_name, "张三");
        type(buy, R.id.buy_bankcard_no, CARD);
        type(buy, R.id.buy_phone_number, user.getMobile());
        type(buy, R.id.buy_id, "11010519491231002");
        // The 17-character prefix is typed first, as fillNewCard does, followed by an 18-character
        // number that differs from ID only in its last character.
        type(buy, R.id.buy_id, "110105194912310021");

        // The error text appears asynchronously, and the confirm button must stay disabled.
        waitFor(() -> buy.idErrorText.getVisibility() == View.VISIBLE);
        assertFalse(buy.confirmButton.isEnabled());
    }

    @Test
    public void wrongSmsCodeBuysNothingAndResendSendsANewCode() throws Exception {
        UserInfo user = signIn(2000);
        BuyProductActivity buy = openBuyFromLicaiTab();
        type(buy, R.id.et_buy_amount, "1000");
        buy.confirmButton.performClick();
        waitFor(() -> buy.verifyDialog != null);
        String code = server.lastCode(user.getMobile());
        // Adding one modulo 1000000 and padding to six digits always gives a different code; for
        // example, 999999 becomes 000000.
        buy.verifyDialog.setInputText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));

        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(buy).getNextStartedActivity());
        // No result screen is started, and the server records no investment for the user.
        assertTrue(investments(user).isEmpty());

        // the resend button comes back after the 61 s countdown and asks for a new code
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        TextView resend = null;
        // Keeps the last dialog that is still showing and holds the resend button, which is the
        // SMS dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.cd_edit_btn) != null) {
                resend = (TextView) dialog.findViewById(R.id.cd_edit_btn);
            }
        }
        assertTrue(resend.isEnabled());
        assertEquals(buy.getString(R.string.resend_code), resend.getText().toString());
        resend.performClick();
        ShadowLooper.idleMainLooper(); // as on a phone, the click's progress dialog is up before anything is typed
        // Waits until the server has issued a different code and the tagged fragment is gone; only
        // then does enterCode type the new code.
        waitFor(() -> !code.equals(server.lastCode(user.getMobile())) && buy.getFragmentManager().findFragmentByTag("") == null);
        assertNull(shadowOf(buy).getNextStartedActivity());
        enterCode(buy, user.getMobile());
        assertBought(buy, user, 1000);
    }

    @Test
    public void redPacketLowersThePriceAndTheBalanceCheck() throws Exception {
        // A balance of 1490 equals exactly 1500 minus the packet's 10. So an enabled button at
        // 1500 shows the packet also lowers the amount checked against the balance.
        UserInfo user = signIn(1490);
        RegisterRedPacketRequest packet = new RegisterRedPacketRequest(); // 满1000减10
        packet.setUserId(user.getUserId());
        call(packet);
        BuyProductActivity buy = openBuyFromLicaiTab();
        waitFor(() -> buy.redPacketList.size() > 0);
        type(buy, R.id.et_buy_amount, "1500");
        // the amount picks the packet: 1,490 to pay, which the balance covers
        assertTrue(buy.confirmButton.getText().toString().contains("1,490"));
        assertTrue(buy.confirmButton.isEnabled());
        // At 1000 the packet is picked by hand instead. The pick screen's result is passed back
        // through receiveResult, because Robolectric does not deliver it on its own.
        type(buy, R.id.et_buy_amount, "1000");

        buy.findViewById(R.id.use_envelope).performClick();
        Intent pick = shadowOf(buy).getNextStartedActivity();
        BuyRedEnvelopeActivity envelopes = open(BuyRedEnvelopeActivity.class, pick);
        waitFor(() -> envelopes.packets.size() > 0);
        ((ListView) envelopes.findViewById(R.id.buy_redenvelope_list)).performItemClick(null, 0, 0);
        envelopes.findViewById(R.id.confirm_select_redenvelope).performClick();
        shadowOf(buy).receiveResult(pick, Activity.RESULT_OK, shadowOf(envelopes).getResultIntent());

        // 1000 minus the packet's 10 leaves 990 to pay.
        assertTrue(buy.confirmButton.getText().toString().contains("990"));
    }

    // ---- helpers

    /** The Licai tab as the app hosts it: tap buy on the first product, pass the new-user prompt if it shows. */
    private BuyProductActivity openBuyFromLicaiTab() throws Exception {
        ListView list = licaiProducts();
        Activity host = (Activity) list.getContext();
        View row = list.getAdapter().getView(1, null, list);
        // Asserting the name pins position 1 to the expected first product.
        assertEquals("新手标(30天)", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        row.findViewById(R.id.product_list_buy_btn).performClick();
        Intent next = nextStarted(host);
        // If the tap leads to NewUserPromptActivity, its button is pressed to continue to the buy
        // screen.
        if (next.getComponent().getClassName().equals(NewUserPromptActivity.class.getName())) {
            Activity prompt = open(NewUserPromptActivity.class, next);
            prompt.findViewById(R.id.wenxin_prompt_btn).performClick();
            next = nextStarted(prompt);
        }
        assertEquals(BuyProductActivity.class.getName(), next.getComponent().getClassName());
        return open(BuyProductActivity.class, next);
    }

    /** The Licai tab's product list, as the app hosts the tab, once the three products are in it. */
    private ListView licaiProducts() throws Exception {
        Activity host = open(Activity.class, null);
        // commitNow attaches the fragment synchronously, so the list view can be found right away.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, new LicaiFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.licai_product_list);
        // Waits until the adapter holds more than three rows before any row is read.
        waitFor(() -> list.getAdapter().getCount() > 3);
        return list;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Recorded in screens so closeScreens closes this activity after the test.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void fillNewCard(BuyProductActivity buy, UserInfo user, String card, String bank) throws Exception {
        type(buy, R.id.buy_name, "张三");
        // The ID is typed as its 17-character prefix first and then in full, so the field changes
        // on the final character.
        type(buy, R.id.buy_id, ID.substring(0, 17));
        type(buy, R.id.buy_id, ID);
        // The first six digits let the screen look up the bank; the wait confirms the expected
        // name before the full number is typed.
        type(buy, R.id.buy_bankcard_no, card.substring(0, 6));
        waitFor(() -> bank.equals(text(buy, R.id.buy_bankcard_type)));
        type(buy, R.id.buy_bankcard_no, card);
        type(buy, R.id.buy_phone_number, user.getMobile());
        // Confirm becomes enabled asynchronously, once every field passes.
        waitFor(() -> buy.confirmButton.isEnabled());
    }

    /** Hands the url of the bank page's link with this word to the page's WebViewClient; the screen it opens. */
    private static Intent follow(BankBuyWebActivity page, String word) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The regex captures the href of the anchor whose text starts with word, from the HTML the
        // page loaded through loadDataWithBaseURL.
        Matcher link = Pattern.compile("href=\"([^\"]*)\">" + word).matcher(
                shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // Calling the page's WebViewClient directly runs the app's URL handling, which starts the
        // next screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        return nextStarted(page);
    }

    /** Waits for the SMS dialog and types the code the server sent to mobile. */
    private static void enterCode(BuyProductActivity buy, String mobile) throws Exception {
        waitFor(() -> buy.verifyDialog != null);
        buy.verifyDialog.setInputText(server.lastCode(mobile));
    }

    private void assertBought(Activity buy, UserInfo user, double amount) throws Exception {
        // The result screen must carry the success prompt type.
        Intent result = nextStarted(buy);
        assertEquals(BuyResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(BuyResultActivity.TYPE_BUY_SUCCESS, result.getIntExtra(BuyResultActivity.PROMPT_TYPE_KEY, 0));
        List<InvestAccount> invests = investments(user);
        // Exactly one investment is expected, because each test registers a new user.
        assertEquals(1, invests.size());
        assertEquals(amount, invests.get(0).getBalance(), 0.001);
    }

    /** A new registered user, signed in; a top-up also binds a card and gives that balance. */
    private UserInfo signIn(double topUp) {
        // Builds 139 followed by eight digits from the microsecond clock, an 11-digit mobile; a
        // clock value ending 12345678 gives 13912345678. Calls made at different microseconds get
        // different numbers.
        String mobile = String.format("139%08d", (System.nanoTime() / 1000) % 100000000);
        SendCodeRequest send = new SendCodeRequest();
        send.setMobile(mobile);
        call(send);
        RegisterRequest register = new RegisterRequest();
        register.setMobile(mobile);
        register.setPassword("pass1234");
        register.setMobileCode(server.lastCode(mobile));
        UserInfo user = new UserInfo();
        user.setUserId(((RegisterResponse) call(register)).getUserId());
        user.setMobile(mobile);
        user.setUserType("NORMAL");
        LoginManager.setCurrentUser(user);
        // A top-up of zero or less skips this block, leaving the user with no card and no balance.
        if (topUp > 0) {
            NoBindPreOrderRequest pre = new NoBindPreOrderRequest();
            pre.setUserId(user.getUserId());
            pre.setAmount(topUp);
            pre.setCardNo(CARD);
            pre.setUserName("张三");
            pre.setIdCard(ID);
            pre.setMobile(mobile);
            pre.setBankId(1);
            pre.setBankName("工商银行");
            NoBindOrderRequest order = new NoBindOrderRequest();
            order.setUserId(user.getUserId());
            // The pre-order's order number and the code it triggered complete the top-up; the
            // order must succeed for the balance to exist.
            order.setOrderNo(((NoBindPreOrderResponse) call(pre)).getOrderNo());
            order.setVerifyCode(server.lastCode(mobile));
            assertTrue(call(order).isSuccess());
        }
        return user;
    }

    private List<InvestAccount> investments(UserInfo user) {
        MyInvestmentRequest request = new MyInvestmentRequest();
        request.setUserId(user.getUserId());
        return ((MyInvestmentResponse) call(request)).getInvestAccounts();
    }

    private Response call(Request request) {
        // Every request is stamped with this version before it is sent.
        request.setVersion("v_1.0.0");
        Response response = sdk.execute(request);
        // If a call fails, the server's message becomes the assertion's failure text.
        assertTrue(response.getResMsg(), response.isSuccess());
        return response;
    }
}
