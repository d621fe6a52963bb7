/*
 * Runs one screen for two jobs, buying a product or recharging the account balance, chosen by the
 * IS_BUY flag, and for two payment setups: a bound card, where a buy may also be paid from the
 * balance, and an unbound setup, where the user types name, ID number, card number and phone and
 * picks a bank. Startup restores the product, user, last bank or recharge data from the shared
 * managers, or from JSON saved in the instance state, then builds the views for the chosen mode.
 * Pressing confirm validates the input and sends a pre-order request, or an SMS code request for a
 * balance buy, with a callback built on this activity; the typed six-digit code then drives
 * submitVerifyCode, which sends the final order using the stored orderParams and pendingOrderNo.
 * Each amount change recalculates the expected earnings, the best red packet and the pay button
 * text, and EventBus events tagged for this screen close the progress dialog or finish the
 * activity.
 */
package com.taldavan.licai;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.adapter.PaymentAdapter;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.model.UserInfo;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.CustomDialog;
import com.taldavan.view.MFragmentDialog;
import com.google.gson.Gson;
import com.pinting.open.pojo.model.asset.BalanceRechargeBankCard;
import com.pinting.open.pojo.model.asset.RedPacket;
import com.pinting.open.pojo.model.product.Bank;
import com.pinting.open.pojo.model.product.Product;
import com.pinting.open.pojo.response.asset.BalanceRechargeResponse;
import com.pinting.open.pojo.response.product.BindBankResponse;
import com.pinting.open.pojo.response.product.UserLastBankResponse;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 类/接口 描述：购买、充值界面
 * 
 */
public class BuyProductActivity extends SuperActivity implements View.OnClickListener {
	
	private LinearLayout backButton;
	private TextView titleText;
	Button confirmButton;
	private TextView amountLabel;
	private EditText amountInput;
	private TextView paymentLabel;
	
	/**
	 * Only one of these boxes is shown: the bound box when isBound is true, the unbound entry box
	 * otherwise.
	 */
	private LinearLayout boundBox, unboundBox;
	private LinearLayout cardColumn, balanceColumn;
	private TextView cardText, balanceText;
	private ImageView cardCheck, balanceCheck;
	private TextView limitText, unboundLimitText, newNoticeText, oldNoticeText;
	
	private EditText nameInput;
	EditText idInput;
	private EditText cardNoInput;
	private TextView cardTypeText;
	private LinearLayout cardTypeColumn;
	private EditText phoneInput;
	
	 /**
	  * Found and shown only in buy mode; in recharge mode it stays null.
	  */
	 LinearLayout envelopeLayout;
	 List<RedPacket> redPacketList = new ArrayList<RedPacket>();
	 RedPacket selectedRedPacket;
	 int selectedPosition = 0;
	
	private LinearLayout earningsBox;
	TextView earningsPrompt;
	
	private TextView agreementText;
	TextView envelopeName;
	TextView idErrorText;

	/**
	 * One dialog instance is reused for every request; showProgress skips showing it again while
	 * it is already added.
	 */
	private MFragmentDialog progressDialog = new MFragmentDialog();
	
	/**
	 * Defaults to buy mode until initData reads the intent extra or, failing that, the saved
	 * state.
	 */
	boolean isBuy = true;
	/**
	 * Set from the last bank response in buy mode or from the recharge response in recharge mode,
	 * before any view is built.
	 */
	boolean isBound = true;
	
	LicaiManager dataManager;
	
	/**
	 * In bound buy mode a null selectedBank means balance payment; defaultBank keeps the bound
	 * card so it can be selected again.
	 */
	Bank selectedBank, defaultBank;
	private BalanceRechargeResponse rechargeInfo;
	Product product;
	UserInfo userInfo;
	/**
	 * Used by submitVerifyCode as the order number for the confirm step; the methods here only
	 * read it.
	 */
	String pendingOrderNo = "";
	/**
	 * Read by dealWithPreOrder: empty opens the code dialog, "fail" shows an error, any other text
	 * opens a web page; it is reset to empty after each use.
	 */
	String preOrderContent = "";
	
	// 不绑卡购买选择银行时的数据源
	ArrayList<Bank> bankList;
	Resources resources;
	
	// 下单参数
	Map<String, Object> orderParams;
	CustomDialog verifyDialog, bankDialog;	
	UserLastBankResponse lastBank;
	boolean idNoValid = false;
	/**
	 * Set by the card number watcher once at least 6 characters are typed; updateSubmitState keeps
	 * the button disabled while it is false.
	 */
	boolean canSubmit = false;
	private PaymentAdapter bankListAdapter;
	BindBankResponse bindBankInfo;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_LICAI", "BuyProductActivity -> onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_product);
		
		// Registered so the @Subscriber methods below receive events; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		
		// Must run before initViews, which reads isBuy, isBound, product, lastBank and
		// rechargeInfo.
		initData(savedInstanceState);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The page name depends on the mode and matches the one ended in onPause, so start and end
		// pair up.
		MobclickAgent.onPageStart(isBuy ? "Buy_" + product.getName() : "Recharge");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(isBuy ? "Buy_" + product.getName() : "Recharge");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the product, mode and user, plus lastBank in buy mode or the recharge response in
		// recharge mode, as JSON under the keys initData reads back.
		Gson g=new Gson();
		outState.putString("selectedProduct",g.toJson(product));
		outState.putBoolean("IS_BUY", isBuy);
		outState.putString("userInfo",g.toJson(userInfo));
		if(isBuy)
		outState.putString("lastBank_Buy",g.toJson(lastBank));
		else
		outState.putString("chongZhiInfo_CZ", g.toJson(rechargeInfo));
		super.onSaveInstanceState(outState);
	}
	private void initData(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		// The intent extra takes priority; the saved state is consulted only when the intent
		// carries no IS_BUY.
		if(bundle!=null&&bundle.containsKey("IS_BUY"))
		isBuy = bundle.getBoolean("IS_BUY");
		else{
			if(savedInstanceState.containsKey("IS_BUY"))
		isBuy=savedInstanceState.getBoolean("IS_BUY");
		}
		resources = getResources();
		dataManager = LicaiManager.getInstance();
		userInfo = LoginManager.getCurrentUser();
		// The saved user is used only when the login manager has none.
		if(userInfo==null&&savedInstanceState.containsKey("userInfo"))
			userInfo=new Gson().fromJson(savedInstanceState.getString("userInfo"), UserInfo.class);
		// These two set isBound, so they must run before the branch on isBound below.
		if (isBuy) {
			initBuyData(savedInstanceState);
		} else {
			initRechargeData(savedInstanceState);
		}		
		
		Logger.info("B_LICAI", "BuyProductActivity -> initData isBuy:" + isBuy + ", isBind:" + isBound);
		// Unbound users need the bank list to choose from; bound buyers query their bound cards; a
		// bound recharge queries nothing here.
		if (!isBound) {
			// 不绑卡情况
			loadBankList();
		} else if(isBuy){
			// 绑卡情况, 查询绑卡信息
			queryBindStatus();
		}
	}

	private void initBuyData(Bundle savedInstanceState) {
		product = dataManager.getProduct();
		// When the manager has lost the product, the saved copy is used and written back so other
		// readers of the manager see it.
		if(product==null&&savedInstanceState.containsKey("selectedProduct")){
			product=new Gson().fromJson(savedInstanceState.getString("selectedProduct"), Product.class);
			dataManager.setProduct(product);
		}
		lastBank = LicaiManager.getLastBankResponse();
		if(lastBank==null&&savedInstanceState.containsKey("lastBank_Buy"))
		{
			lastBank=new Gson().fromJson(savedInstanceState.getString("lastBank_Buy"), UserLastBankResponse.class);
			LicaiManager.setLastBankResponse(lastBank);
		}
		// Decides between bound and unbound flows for a purchase.
		isBound = lastBank.isBindBank();
		
		// Requests the user's red packets for this product with an amount of 0; the callback is
		// built on this activity.
		AssetsManager.getInstance().getMyRedPacketList(userInfo.getUserId(),
				"INIT", product.getId(), 0d,
				new RedPacketCallback(this));
		
	}

	/**
	 * Reached from the amount watchers each time the amount changes; the red packet list callback
	 * only fills redPacketList.
	 */
	synchronized void updateRedPacket(Double amount) {
		
		// Picks among the packets whose full threshold is at most the amount: the largest subtract
		// wins, ties go to the smaller threshold, then to the earlier end date. Example: amount
		// 5000 with packets (1000, 10), (3000, 30) and (10000, 100) picks (3000, 30), since 10000
		// is over the amount.
		if(redPacketList.size() > 0 && amount >= 0){
			RedPacket pack = null;
			for(RedPacket packet : redPacketList){
				if(amount >= packet.getFull()){
					if(pack == null){
						pack = packet;
					}else{
						if(pack.getSubtract() < packet.getSubtract()){
							pack = packet;
						}else if(pack.getSubtract().doubleValue() == packet.getSubtract()){
							if(packet.getFull() < pack.getFull()){
								pack = packet;
							}else if(packet.getFull() == pack.getFull()){
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd", Locale.getDefault());
								try {
									Date d1 = sdf.parse(pack.getUseTimeEnd());
									Date d2 = sdf.parse(packet.getUseTimeEnd());
									if(d2.before(d1)){
										pack = packet;
									}
								} catch (ParseException e) {
									
								}
							}
						}
					}
				}
			}
			// No packet qualifies, so the selection is cleared and the placeholder text is shown.
			if(pack == null){
				selectedRedPacket = null;
				envelopeName.setText(resources.getString(R.string.zanwukeyonghongbao));
			}else{
				selectedRedPacket = pack;
				String payAmount = CommonUtils.formatAmount(selectedRedPacket.getFull());
				
				// 千分位格式
				String count = NumberFormat.getInstance().format(selectedRedPacket.getSubtract());
				envelopeName.setText("满" + payAmount + "-" + count + "元");
			}
		}else{
			selectedRedPacket = null;
			envelopeName.setText(resources.getString(R.string.zanwukeyonghongbao));
		}
		
	}
	private void updateButtonText(double amountDouble, double packetAmount) {
		// Recharge mode keeps the submit text set in initViews.
		if (!isBuy)
			return;
		String btnText;
		if (isBound) {
			// Bound buy with no card selected means paying from the balance.
			if (selectedBank == null) {
				// 余额支付
				btnText = resources.getString(R.string.yue_zhifu_yuan);
				
				// Re-reads the typed amount and subtracts the selected packet, so the balance
				// check uses the net amount. Example: balance 500, input 600, packet subtract 100
				// gives 500, which is not below 500, so the button stays enabled.
				double amount = CommonUtils.parseDoubleSafe(amountInput
						.getText().toString());
				if(selectedRedPacket != null){
					amount = amount - selectedRedPacket.getSubtract();
				}
				
				if (lastBank.getAvailableBalance() < amount) {
					confirmButton.setEnabled(false);
				} else {
					if (!confirmButton.isEnabled()) {
						confirmButton.setEnabled(true);
					}
				}
			} else {
				// 安全卡支付
				btnText = resources.getString(R.string.anquanka_zhifu_yuan);
			}
		} else {
			btnText = resources.getString(R.string.anquanka_zhifu_yuan);
		}
		
		// 扣除红包金额计算实付金额
		double payAmount = amountDouble - packetAmount;
		String payAmountText = NumberFormat.getInstance().format(payAmount);
		// The resource string carries a placeholder that receives the formatted pay amount.
		btnText = String.format(btnText, payAmountText);
		confirmButton.setText(btnText);
		
	}

	final void refreshAmount() {
		double amountDouble = CommonUtils.parseDoubleSafe(amountInput.getText().toString());
		// With no packet selected nothing is subtracted.
		updateButtonText(amountDouble, selectedRedPacket != null ? selectedRedPacket.getSubtract() : 0.00);
	}
	
	private void initRechargeData(Bundle savedInstanceState) {
		rechargeInfo = AssetsManager.getBalanceRechargeResponse();
		if(rechargeInfo==null&&savedInstanceState.containsKey("chongZhiInfo_CZ"))
		{
			rechargeInfo=new Gson().fromJson(savedInstanceState.getString("chongZhiInfo_CZ"), BalanceRechargeResponse.class);
			AssetsManager.setBalanceRechargeResponse(rechargeInfo);
		}
		// A missing or empty card list forces the unbound flow whatever the bind flag says.
		if(rechargeInfo.getBankList() == null || rechargeInfo.getBankList().size() == 0){
			isBound = false;
		}else{
			isBound = rechargeInfo.isBindBank();
		}
		
	}
	
	private void loadBankList() {
		// Falls back to an empty list so the bank dialog adapter always has a non-null source.
		bankList = LicaiManager.getBankList();
		if (bankList == null) {
			bankList = new ArrayList<Bank>();
		}
		dataManager.queryProductIndex(new KjPayBankListCallback(this));
	}
	
	private void queryBindStatus() {
		AssetsManager.getInstance().bindBankCard(userInfo.getUserId(), new BindCardCallback(this));
	}
	
	private void initViews() {
		backButton = (LinearLayout) findViewById(R.id.common_head_cancle);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.common_head_title);
		confirmButton = (Button) findViewById(R.id.confirm_buy);
		// Starts disabled; the watchers, bank selection and submit-state checks enable it later.
		confirmButton.setEnabled(false);
		confirmButton.setOnClickListener(this);
		amountLabel = (TextView) findViewById(R.id.buy_amount_text);
		amountInput = (EditText) findViewById(R.id.et_buy_amount);
		amountInput.addTextChangedListener(amountWatcher);
		// Sets the initial button text for an amount of 0; it returns at once in recharge mode.
		updateButtonText(0.00, 0.00);
		paymentLabel = (TextView) findViewById(R.id.payment_tv);
		if (isBuy) {
			earningsPrompt = (TextView) findViewById(R.id.yuqishouyi_prompt);
			String productName = product.getName();
			// Drops everything from the first "(" on. Example: "Alpha(new)" becomes "Alpha", and
			// the title reads "Alpha-30天6.5%" for a 30-day term at rate 6.5.
			int bracket = productName.indexOf("(");
			if (bracket >= 0) {
				productName = productName.substring(0, bracket);
			}
			String title = productName + "-" + product.getTerm() + "天" + product.getRate() + "%";
			titleText.setText(title);
			if (!isBound) {
				paymentLabel.setText(resources.getString(R.string.bankcard_payment));
			}
			
			envelopeLayout = (LinearLayout) findViewById(R.id.use_envelope);
			envelopeLayout.setOnClickListener(this);
			
			envelopeLayout.setVisibility(View.VISIBLE);
			envelopeName = (TextView) findViewById(R.id.envelope_name);
			
			
		} else {
			amountLabel.setText(resources.getString(R.string.chongzhijine));
			amountInput.setHint(resources.getString(R.string.pls_enter_chongzhi_amount));
			// Recharge accepts decimal amounts; a buy keeps the layout's input type, since
			// purchases must be multiples of 100.
			amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			earningsBox = (LinearLayout) findViewById(R.id.yuqishouyi_box);
			earningsBox.setVisibility(View.GONE);
			confirmButton.setText(resources.getString(R.string.submit));
			titleText.setText(resources.getString(R.string.recharge));
			paymentLabel.setText(resources.getString(R.string.method_of_chongzhi));
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) paymentLabel.getLayoutParams();
			// The dimension is converted with dpToPx before use as the top margin.
			float vMargin = getResources().getDimension(R.dimen.text_vertical_margin);
			lp.topMargin = CommonUtils.dpToPx(this, vMargin);
			paymentLabel.setLayoutParams(lp);
		}
		// 绑卡信息
		boundBox = (LinearLayout) findViewById(R.id.bound_box);
		unboundBox = (LinearLayout) findViewById(R.id.unbound_box);
		// The unbound form wires watchers so the submit state follows every field.
		if (!isBound) {
			// 不绑卡
			boundBox.setVisibility(View.GONE);
			unboundBox.setVisibility(View.VISIBLE);
			// 持卡人姓名
			nameInput = (EditText) findViewById(R.id.buy_name);
			nameInput.addTextChangedListener(inputWatcher);
			idInput = (EditText) findViewById(R.id.buy_id);
			idInput.setOnFocusChangeListener(idFocusListener);
			idInput.addTextChangedListener(idWatcher);
			idErrorText = (TextView) findViewById(R.id.id_card_e_msg);
			
			// 银行卡号
			cardNoInput = (EditText) findViewById(R.id.buy_bankcard_no);
			cardNoInput.addTextChangedListener(cardNoWatcher);
			// 银行卡类型
			cardTypeColumn = (LinearLayout) findViewById(R.id.buy_bankcard_type_column);
			cardTypeColumn.setOnClickListener(this);
			cardTypeText = (TextView) findViewById(R.id.buy_bankcard_type);
			phoneInput = (EditText) findViewById(R.id.buy_phone_number);
			phoneInput.addTextChangedListener(inputWatcher);
			unboundLimitText = (TextView) findViewById(R.id.pm_unbind_limit);
			newNoticeText = (TextView) findViewById(R.id.new_notice);
		} else {
			unboundBox.setVisibility(View.GONE);
			cardColumn = (LinearLayout) findViewById(R.id.pm_column_card);
			balanceColumn = (LinearLayout) findViewById(R.id.pm_column_balance);
			// The balance option exists only when buying; recharge hides it and leaves balanceText
			// and balanceCheck null.
			if (isBuy) {
				balanceText = (TextView) findViewById(R.id.pm_text_balance);
				balanceCheck = (ImageView) findViewById(R.id.pm_check_balance);
				balanceColumn.setOnClickListener(this);
				cardColumn.setOnClickListener(this);
			} else {
				balanceColumn.setVisibility(View.GONE);
			}
			
			cardText = (TextView) findViewById(R.id.pm_text_card);
			cardCheck = (ImageView) findViewById(R.id.pm_check_card);
			limitText = (TextView) findViewById(R.id.pm_limit);
			oldNoticeText = (TextView) findViewById(R.id.old_notice);
			// Runs after the card, limit and notice views are found, since it fills them.
			initBankInfo();
		}
		agreementText = (TextView) findViewById(R.id.buy_agreement);
		initAgreement();
	}
	
	private void initAgreement() {
		String agreementStr = getResources().getString(R.string.click_confirm_you_agree_xieyi);
		// Recharge removes the investment agreement title before the spans are placed, so the
		// index lookups below find only the remaining titles.
		if (!isBuy) {
			agreementStr = agreementStr.replace("《投资协议》", "");
		}
		SpannableString spanStr = new SpannableString(agreementStr);
		if (isBuy) {
			InvestProtocolSpan investSpan = new InvestProtocolSpan(BuyProductActivity.this);
			int index = agreementStr.indexOf("《投资协议》");
			// The span length 6 is the character count of the agreement title, brackets included;
			// the account agreement title below spans 8.
			spanStr.setSpan(investSpan, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		PayProtocolSpan payProtocolSpan = new PayProtocolSpan(BuyProductActivity.this);
		int index = agreementStr.indexOf("《支付协议》");
		spanStr.setSpan(payProtocolSpan, index, index + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AccountProtocolSpan accountProtocolSpan = new AccountProtocolSpan(BuyProductActivity.this);
		index = agreementStr.indexOf("《账户服务协议》");
		spanStr.setSpan(accountProtocolSpan, index, index + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(spanStr);
		// A transparent highlight color hides the press highlight on the spanned text.
		agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	private void initBankInfo() {
		if (isBuy) {
			// A last bank without an id leaves selectedBank null, so the screen starts on balance
			// payment.
			if (lastBank.getBankId() != null) {
				String cardContent = CommonUtils.formatCardLabel(lastBank.getBankName(), lastBank.getCardNo(), lastBank.getIsFirst());
				cardText.setText(cardContent);
				double money = lastBank.getAvailableBalance();
				String balanceContent = "账户余额(剩余¥" + CommonUtils.formatMoney(money) + ")";
				balanceText.setText(balanceContent);
				selectedBank = new Bank();
				selectedBank.setBankId(lastBank.getBankId());
				selectedBank.setBankName(lastBank.getBankName());
				selectedBank.setCardNo(lastBank.getCardNo());
				selectedBank.setDayTop(lastBank.getDayTop());
				selectedBank.setIsFirst(lastBank.getIsFirst());
				selectedBank.setOneTop(lastBank.getOneTop());
				selectedBank.setDailyNotice(lastBank.getDailyNotice());
				defaultBank=selectedBank;
				// A balance of at least 100 makes the balance the default payment while
				// defaultBank keeps the card. Example: balance 250 selects the balance; balance 80
				// keeps the card.
				if (money >= 100) {
					selectedBank = null;
				}
			}
		} else {
			if (rechargeInfo.getBankList() != null) {
				// Only the first card of the recharge list is shown.
				BalanceRechargeBankCard bank = rechargeInfo.getBankList().get(0);
				if (bank != null) {
					String cardContent = CommonUtils.formatCardLabel(bank.getBankName(), bank.getCardNo(), bank.getIsFirst());
					cardText.setText(cardContent);
					selectedBank = new Bank();
					selectedBank.setBankId(bank.getBankId());
					selectedBank.setBankName(bank.getBankName());
					selectedBank.setCardNo(bank.getCardNo());
					selectedBank.setDayTop(bank.getDayTop());
					selectedBank.setIsFirst(bank.getIsFirst());
					selectedBank.setIsAvailable(bank.getIsAvailable());
					selectedBank.setOneTop(bank.getOneTop());
					selectedBank.setDailyNotice(bank.getDailyNotice());
					defaultBank=selectedBank;
				}
			}
		}
		// Applies the choice to the check marks, limit text and notice, then refreshes the button.
		updateBank(selectedBank);
	}
	
	/**
	 * Used in the unbound form after a bank is picked; a null bank resets the type label and hides
	 * the limit and notice.
	 */
	void showBank(Bank selected, boolean avaliable) {
		selectedBank = selected;
		if (selectedBank == null) {
			unboundLimitText.setVisibility(View.GONE);
			cardTypeText.setText(resources.getString(R.string.pls_select_bank));
			newNoticeText.setVisibility(View.GONE);
		} else {
			Logger.info("B_LICAI", "BuyProductActivity -> unBindChangeBank:" + selected.getBankName());
			String bankName = formatBankName(selectedBank.getBankName(), selectedBank.getIsAvailable());
			cardTypeText.setText(bankName);
			String limit = formatLimit(selected);
			// An unavailable card type appends the debit-only marker, which setLimitText later
			// styles with its own span.
			if (!avaliable) {
				limit += " 仅借记卡";
			}
			unboundLimitText.setVisibility(View.VISIBLE);
			setLimitText(unboundLimitText, limit, CommonUtils.formatMoney(selected.getOneTop()), CommonUtils.formatMoney(selected.getDayTop()));
			if (!TextUtils.isEmpty(selectedBank.getNotice())) {
				newNoticeText.setVisibility(View.VISIBLE);
				newNoticeText.setText(selectedBank.getNotice());
			} else {
				newNoticeText.setVisibility(View.GONE);
			}
		}
	}
	
	private String formatBankName(String bankName, Integer available) {
		// 2 表示暂不可用
		if (available != null && available == 2) {
			bankName += " (" + resources.getString(R.string.zanbukeyong) + ")";
		}
		return bankName;
	}
	
	private String formatLimit(Bank bank) {
		return String.format(resources.getString(R.string.bank_limit), CommonUtils.formatMoney(bank.getOneTop()),
				CommonUtils.formatMoney(bank.getDayTop()));
	}
	
	private void setLimitText(TextView tv, String limitStr, String oneTop, String dayTop) {
		SpannableString spanStr = new SpannableString(limitStr);
		OneTopLimitSpan oneSpan = new OneTopLimitSpan(BuyProductActivity.this);
		// The single limit is looked up from the start and the daily limit from the end, so equal
		// values such as 5,000 and 5,000 still get two separate spans.
		int index = limitStr.indexOf(oneTop);
		spanStr.setSpan(oneSpan, index, index + oneTop.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		DayTopLimitSpan daySpan = new DayTopLimitSpan(BuyProductActivity.this);
		index = limitStr.lastIndexOf(dayTop);
		spanStr.setSpan(daySpan, index, index+dayTop.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The debit marker spans its 4 characters, found from the end of the text.
		if(limitStr.contains("仅借记卡")){
			DebitOnlySpan debitSpan = new DebitOnlySpan(BuyProductActivity.this);
			index = limitStr.lastIndexOf("仅借记卡");
			spanStr.setSpan(debitSpan, index, index+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spanStr);
		tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}
	
	void updateBank(Bank bank) {
		// A null bank means balance payment: the balance check mark is shown and the limit and
		// notice are hidden.
		if (bank == null) {
			Logger.info("B_LICAI", "BuyProductActivity -> bindChangeBank: balance");
			balanceCheck.setVisibility(View.VISIBLE);
			cardCheck.setVisibility(View.GONE);
			oldNoticeText.setVisibility(View.GONE);
			limitText.setVisibility(View.GONE);
		} else {
			Logger.info("B_LICAI", "BuyProductActivity -> bindChangeBank:" + bank.getBankName());
			// Choosing a card always enables confirm; for the balance, refreshAmount decides
			// through the balance check.
			confirmButton.setEnabled(true);
			cardCheck.setVisibility(View.VISIBLE);
			// The balance check mark exists only in buy mode.
			if (balanceCheck != null) {
				balanceCheck.setVisibility(View.GONE);
			}
			String limit = formatLimit(bank);
			limitText.setVisibility(View.VISIBLE);
			setLimitText(limitText, limit, CommonUtils.formatMoney(bank.getOneTop()), CommonUtils.formatMoney(bank.getDayTop()));
			
			if (!TextUtils.isEmpty(bank.getDailyNotice())) {
				oldNoticeText.setVisibility(View.VISIBLE);
				oldNoticeText.setText(bank.getDailyNotice());
			} else {
				oldNoticeText.setVisibility(View.GONE);
			}
		}
		// Stored before refreshAmount so the button text and balance check see the new choice.
		selectedBank = bank;
		refreshAmount();
	}
	
	private void showBankList() {
		Logger.info("B_LICAI", "BuyProductActivity -> dialogBankList");
		// Adapter and dialog are built once and reused, so later openings show the same list
		// object.
		if (bankListAdapter == null) {
			bankListAdapter = new PaymentAdapter(this, bankList);
		}
		if (bankDialog == null) {
			String title = isBound ? resources.getString(R.string.method_of_payment)
					: resources.getString(R.string.pls_select_bank);
			bankDialog = new CustomDialog(this);
			bankDialog.setTitleAndMessage(title, "").setCancelable(false);
			bankDialog.setList(bankListAdapter, new BankItemClickListener(this));
		}
		
		bankDialog.show();
	}
	
	private void clickBuy() {
		double amount = 0;
		// Unparseable input leaves the amount at 0, which fails the checks below.
		try {
			amount = Double.valueOf(amountInput.getText().toString());
		} catch (NumberFormatException e) {
		}
		if (!isBuy) {
			if (amount < rechargeInfo.getRechangeLimit()) {
				CommonUtils.showCenterToast(BuyProductActivity.this,
						String.format(resources.getString(R.string.chongzhi_amount_cant_lessthan), rechargeInfo.getRechangeLimit()));
				Logger.info("B_LICAI", "BuyProductActivity -> chongzhi amount so small");
				return;
			}
		} else {
			// 友盟统计
			if (isBound) {
				MobclickAgent.onEvent(BuyProductActivity.this, "olduser_click_buy");
			} else {
				MobclickAgent.onEvent(BuyProductActivity.this, "newuser_click_buy");
			}
			// A purchase must be at least 100 and a multiple of 100. Example: 250 leaves 50 and is
			// rejected, 300 passes, 100.5 leaves 0.5 and is rejected.
			if (amount < 100 || amount % 100 > 0) {
				CommonUtils.showCenterToast(BuyProductActivity.this,
						resources.getString(R.string.amount_must_100_beishu));
				// The rejected amount is cleared and focus returns to the field.
				amountInput.setText("");
				amountInput.requestFocus();
				Logger.info("B_LICAI", "BuyProductActivity -> clickBuy amount err");
				return;
			}
		}
		// Unbound input is checked in order: ID number, mobile, then bank; the first failure shows
		// a toast and stops.
		if (!isBound) {
			String idNo = idInput.getText().toString();
			boolean isIdno = CommonUtils.isIdCardNumber(idNo);
			if (!isIdno) {
				CommonUtils.showCenterToast(BuyProductActivity.this,
						resources.getString(R.string.idno_does_not_meet_the_spec));
				idInput.requestFocus();
				Logger.info("B_LICAI", "BuyProductActivity -> clickBuy id err");
				return;
			}
			String mobile = phoneInput.getText().toString();
			boolean isMobile = CommonUtils.isMobileNumber(mobile);
			if (!isMobile) {
				CommonUtils.showCenterToast(BuyProductActivity.this, 
						resources.getString(R.string.mobile_does_not_meet_the_spec));
				phoneInput.requestFocus();
				Logger.info("B_LICAI", "BuyProductActivity -> clickBuy mobile err");
				return;
			}
			if (selectedBank == null) {
				CommonUtils.showCenterToast(BuyProductActivity.this,
						resources.getString(R.string.pls_select_bank));
				Logger.info("B_LICAI", "BuyProductActivity -> clickBuy bank is null");
				return;
			}
			if (isBuy) {
				// 不绑卡购买
				preBuyNotBound();
			} else {
				// 不绑卡充值
				preRechargeNotBound();
			}
		} else {
			// Bound buy splits on selectedBank: null pays from the balance, otherwise the card.
			if (isBuy) {
				if (selectedBank == null) {
					// 余额支付
					preOrderBalance();
				} else {
					// 安全卡支付
					preBuyBound();
				}
			} else {
				// 绑卡充值
				preRechargeBound();
			}
		}
	}

	final void preOrderBalance() {
		Logger.info("B_LICAI", "BuyProductActivity -> yuePreOrder");
		showProgress(resources.getString(R.string.pre_order_ing));
		
		// A balance purchase creates no pre-order here. It only sends an SMS code to the account
		// mobile, and the order is placed by placeBalanceOrder once the code is entered.
		LoginManager.getInstance().sendCode(userInfo.getMobile(), new YuePreOrderCallback(BuyProductActivity.this));
	}

	private void placeBalanceOrder() {
		Logger.info("B_LICAI", "BuyProductActivity -> notBindOrder");
		// The params include the code typed in the verify dialog, so this runs only after that
		// dialog exists.
		Map<String, Object> params = buildBalanceParams();
		showProgress(resources.getString(R.string.order_ing));
		dataManager.submitBalanceBuy(params, new YueOrderCallback(BuyProductActivity.this));
	}
	
	final void preBuyNotBound() {
		Logger.info("B_LICAI", "BuyProductActivity -> notBindPreBuy");
		// Closing an open code dialog also cancels its countdown through dismissListener.
		if (verifyDialog != null) {
			verifyDialog.dismiss();
		}
		showProgress(resources.getString(R.string.pre_order_ing));
		// Kept in orderParams so confirmNotBoundBuy can add the order number and code to the same
		// map.
		orderParams = buildNotBoundParams(true);
		dataManager.submitNoBindPreOrder(orderParams, new NotBindPreBuyCallback(BuyProductActivity.this));
	}

	void dealWithPreOrder(String phone) {
		Logger.info("B_LICAI", "BuyProductActivity -> dealWithPreOrder content:" + preOrderContent);
		// Example: empty content opens the code dialog; "fail" shows the bank auth error; any
		// other text is handed to the web page activity with the phone.
		if (TextUtils.isEmpty(preOrderContent)) {
			Logger.info("B_LICAI", "BuyProductActivity -> notBindChongZhi deal params:" + (orderParams == null ? null : orderParams.keySet()));
			showVerifyDialog(phone);
		} else if("fail".equals(preOrderContent)){
			CommonUtils.showCenterToast(BuyProductActivity.this,
					resources.getString(R.string.bank_auth_failed));
		}else {
			Intent intent = new Intent(BuyProductActivity.this, BankBuyWebActivity.class);
			intent.putExtra("content", preOrderContent);
			intent.putExtra("PHONE_NUMBER", resolvePhone(phone));
			startActivity(intent);
		}
		
		// Cleared so the next pre-order result starts from an empty value.
		preOrderContent = "";
	}

	final void preRechargeNotBound() {
		Logger.info("B_LICAI", "BuyProductActivity -> notBindPreChongZhi");
		if (verifyDialog != null) {
			verifyDialog.dismiss();
		}
		showProgress(resources.getString(R.string.pre_order_ing));
		orderParams = buildNotBoundParams(false);
		Logger.info("B_LICAI", "BuyProductActivity -> notBindPreChongZhi param:" + orderParams.keySet());
		dataManager.submitAssetNoBindPreOrder(orderParams, new NotBindPreRechargeCallback(BuyProductActivity.this));
	}
	
	private void confirmNotBoundBuy(String orderNo, Map<String, Object> params) {
		Logger.info("B_LICAI", "BuyProductActivity -> notBindBuy");
		// The code is read before dismiss so the dialog still holds the typed text.
		String smsCode = verifyDialog.getInputText();
		params.put("orderNo", orderNo);
		params.put("verifyCode", smsCode);
		verifyDialog.dismiss();
		showProgress(resources.getString(R.string.order_ing));
		dataManager.submitNotBindBuy(BuyProductActivity.this, params, false);
	}
	
	private void confirmNotBoundRecharge(String orderNo, Map<String, Object> params) {
		Logger.info("B_LICAI", "BuyProductActivity -> notBindChongZhi");
		String smsCode = verifyDialog.getInputText();
		params.put("orderNo", orderNo);
		params.put("verifyCode", smsCode);
		verifyDialog.dismiss();
		showProgress(resources.getString(R.string.order_ing));
		Logger.info("B_LICAI", "BuyProductActivity -> notBindChongZhi params:" + params.keySet());
		dataManager.submitNotBindRecharge(BuyProductActivity.this, params, false);
	}
	
	final void preBuyBound() {
		Logger.info("B_LICAI", "BuyProductActivity -> bindPreBuy");
		if (verifyDialog != null) {
			verifyDialog.dismiss();
		}
		showProgress(resources.getString(R.string.pre_order_ing));
		// Bound card buys send only user, amount, product, optional packet and bank id.
		orderParams = buildBoundParams(true);
		dataManager.submitBindPreOrder(orderParams, new BindPreBuyCallback(BuyProductActivity.this));
	}
	
	final void preRechargeBound() {
		Logger.info("B_LICAI", "BuyProductActivity -> bindPreChongZhi");
		if (verifyDialog != null) {
			verifyDialog.dismiss();
		}
		showProgress(resources.getString(R.string.pre_order_ing));
		
		// Built without product or packet fields, because buildBoundParams adds those only for a
		// purchase.
		orderParams = buildBoundParams(false);
		dataManager.submitBalanceRecharge(orderParams, new BindPreRechargeCallback(BuyProductActivity.this));
	}
	
	private void confirmBoundBuy(String orderNo, Map<String, Object> params) {
		Logger.info("B_LICAI", "BuyProductActivity -> bindBuy");
		String smsCode = verifyDialog.getInputText();
		params.put("orderNo", orderNo);
		params.put("verifyCode", smsCode);
		verifyDialog.dismiss();
		showProgress(resources.getString(R.string.order_ing));
		dataManager.submitBindBuy(BuyProductActivity.this, params, false);
	}
	
	private void confirmBoundRecharge(String orderNo, Map<String, Object> params) {
	
		Logger.info("B_LICAI", "BuyProductActivity -> bindChongZhi orderNo:" + orderNo);
		String smsCode = verifyDialog.getInputText();
		params.put("orderNo", orderNo);
		params.put("verifyCode", smsCode);
		verifyDialog.dismiss();
		showProgress(resources.getString(R.string.order_ing));
		dataManager.submitBindRecharge(BuyProductActivity.this, params, false);
	}
	
	// 显示输入验证码界面
	void showVerifyDialog(String phone) {
		Logger.info("B_LICAI", "BuyProductActivity -> verifyDialog");
		String content = formatVerifyTip(phone);
		// The dialog is built once, limited to 6 numeric characters, and reused; its codeWatcher
		// submits as soon as 6 characters are entered.
		if (verifyDialog == null) {
			verifyDialog = new CustomDialog(this);
			verifyDialog.setTitleAndMessage(resources.getString(R.string.pay_verify), content)
					.setLeftButtonWithColor(resources.getString(R.string.custom_dialog_btn),
							R.drawable.custom_dialog_btn_selector_maincolor)
					.setLeftEnabled(resources, false);
			verifyDialog.setCancelable(false);
			verifyDialog.setOnDismissListener(dismissListener);
			verifyDialog.setButtonClickListener(new VerifyDialogCallback(BuyProductActivity.this));
			verifyDialog.initEditBoxWithRightText(true, true, false);
			verifyDialog.setInputOptions(
					6,
					InputType.TYPE_CLASS_NUMBER,
					resources
							.getString(R.string.pls_enter_auth_code));
			verifyDialog.addInputWatcher(codeWatcher);
			verifyDialog.setVerifyClickListener(verifyClickListener);
		}
		verifyDialog.show();
		// The resend countdown restarts each time the dialog is shown.
		startVerifyCountdown();
	}
	
	// 提交验证码
	final void submitVerifyCode() {
		// Mirrors the branching in clickBuy so each confirm step matches its pre-order; bound buys
		// with no card selected place the balance order.
		if (isBound) {
			if (isBuy) {
				// 友盟统计
				MobclickAgent.onEvent(BuyProductActivity.this, "olduser_buy_click_verifycode");
				if (selectedBank == null) {
					// 余额购买
					placeBalanceOrder();
				} else {
					// 安卡购买
					confirmBoundBuy(pendingOrderNo, orderParams);
				}
			} else {
				// 绑卡充值
				confirmBoundRecharge(pendingOrderNo, orderParams);
			}
		} else {
			if (isBuy) {
				// 友盟统计
				MobclickAgent.onEvent(BuyProductActivity.this, "newuser_buy_click_verifycode");
				// 不绑卡购买
				confirmNotBoundBuy(pendingOrderNo, orderParams);
			} else {
				// 不绑卡充值
				confirmNotBoundRecharge(pendingOrderNo, orderParams);
			}
		}
		
	}
	
	final void onOrderSuccess() {
		dataManager.showBuyResult(BuyProductActivity.this, isBuy, false);
	}

	private String formatVerifyTip(String phone) {
		phone = resolvePhone(phone);
		return String.format(resources.getString(R.string.zhuyichashou), phone);
	}

	private String resolvePhone(String phone) {
		// The unbound form uses the typed phone and a bound balance buy uses the account mobile;
		// otherwise the given phone is kept.
		if (!isBound) {
			phone = phoneInput.getText().toString();
		} else {
			if (isBuy && selectedBank == null) {
				phone = userInfo.getMobile();
			}
		}
		return phone;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK answer from the red envelope chooser changes the selection.
		if(resultCode ==  RESULT_OK){
			String content = data.getStringExtra("content");
			
			envelopeName.setText(content);
			
			int id = data.getIntExtra("id", 0);
			// -1 表示未选择红包
			if(id != -1){
				for(RedPacket packet : redPacketList){
					if(id == packet.getId()){
						selectedRedPacket = packet;
						break;
					}
				}
			}else{
				selectedRedPacket = null;
			}
			
			// Recomputes the button text with the new packet's subtract.
			refreshAmount();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_cancle:
			Logger.info("B_LICAI", "BuyProductActivity -> click goback");
			finish();
			break;
		case R.id.confirm_buy:
			Logger.info("B_LICAI", "BuyProductActivity -> click buy");
			clickBuy();
			break;
		case R.id.pm_column_card:
			Logger.info("B_LICAI", "BuyProductActivity -> click select payment card");
			List<Bank> boundBanks = null;
			Bank bank = null;
			// Prefers the first card returned by the bind query, then falls back to defaultBank;
			// with neither, nothing changes.
			if(bindBankInfo != null){
				boundBanks = bindBankInfo.getDataList();
				if(boundBanks != null && boundBanks.size() > 0){
					bank = boundBanks.get(0);
				}
			}
			if(bank != null){
				updateBank(bank);
			} else {
				if(defaultBank!=null)
				updateBank(defaultBank);
			}
			break;
		case R.id.pm_column_balance:
			Logger.info("B_LICAI", "BuyProductActivity -> click select payment balance");
			updateBank(null);
			break;
		case R.id.use_envelope: {
			Logger.info("B_LICAI", "BuyProductActivity -> click select payment balance");
			Intent intent = new Intent(BuyProductActivity.this,
					BuyRedEnvelopeActivity.class);
			// Passes the current amount, product id and selected packet id so the chooser can
			// match the current state.
			String moneyStr = amountInput.getText().toString();
			intent.putExtra("AMOUNT", CommonUtils.parseDoubleSafe(moneyStr));
			intent.putExtra("p_id", product.getId());
			if(selectedRedPacket != null){
				intent.putExtra("id", selectedRedPacket.getId());
			}
			startActivityForResult(intent, 0);
		}
			break;
		case R.id.buy_bankcard_type_column:
			Logger.info("B_LICAI", "BuyProductActivity -> click select card type");
			if (isBuy) {
				MobclickAgent.onEvent(BuyProductActivity.this, "newuser_sel_bank");
			}
			showBankList();
			break;
		}
	}
	
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Stops the resend countdown whenever the code dialog closes.
			countDownTimer.cancel();
		}
	};
	
	private View.OnClickListener verifyClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The countdown restarts before the resend request is delegated.
			startVerifyCountdown();
			new ResendClickListener(BuyProductActivity.this).onClick(v);
		}
	};
	
	private void startVerifyCountdown() {
		verifyDialog.setVerifyButtonText("60秒后重发");
		verifyDialog.setVerifyButtonEnabled(false);
		countDownTimer.start();
	}
	
	/**
	 * Runs 61 seconds with 1-second ticks; the text shows seconds left minus one, so the first
	 * tick near 61000 ms shows 60, matching the initial text, and one near 59500 ms shows 58.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(61 * 1000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			verifyDialog.setVerifyButtonText((millisUntilFinished / 1000) - 1 + "秒后重发");
		}
		
		@Override
		public void onFinish() {
			verifyDialog.setVerifyButtonEnabled(true);
			verifyDialog.setVerifyButtonText(getResources().getString(R.string.resend_code));
		}
	};
	
	private TextWatcher codeWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reaching exactly 6 characters submits at once; the dialog input is limited to 6.
			if (s != null && s.length() == 6) {
				submitVerifyCode();
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	private Map<String, Object> buildNotBoundParams(boolean isBuy) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userInfo.getUserId());
		params.put("userName", nameInput.getText().toString());
		params.put("idCard", idInput.getText().toString());
		Double amount = CommonUtils.parseDoubleSafe(amountInput.getText().toString());
		params.put("amount", amount);
		params.put("cardNo", cardNoInput.getText().toString());
		params.put("mobile", phoneInput.getText().toString());
		// Purchases add product and optional packet; recharge sends only the card and personal
		// fields.
		if (isBuy) {
			params.put("productId", product.getId());
			if(selectedRedPacket != null){
				params.put("redEnvelopeId", selectedRedPacket.getId());
			}
		}
		// Requires a selected bank; clickBuy rejects a null bank before any pre-order.
		params.put("bankId", selectedBank.getBankId());
		params.put("bankName", selectedBank.getBankName());
		return params;
	}
	
	private Map<String, Object> buildBoundParams(boolean isBuy) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userInfo.getUserId());
		Double amount = CommonUtils.parseDoubleSafe(amountInput.getText().toString());
		params.put("amount", amount);
		if (isBuy) {
			params.put("productId", product.getId());
			if(selectedRedPacket != null){
				params.put("redEnvelopeId", selectedRedPacket.getId());
			}
		}
		// Requires a selected card; a bound buy reaches this only with a non-null selectedBank.
		params.put("bankId", selectedBank.getBankId());
		return params;
	}
	
	private Map<String, Object> buildBalanceParams() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", userInfo.getUserId());
		params.put("amount", CommonUtils.parseDoubleSafe(amountInput.getText().toString()));
		params.put("productId", product.getId());
		// Carries the code typed into the dialog; the balance order has no separate pre-order
		// number.
		params.put("verifyCode", verifyDialog.getInputText());
		if(selectedRedPacket != null){
			params.put("redEnvelopeId", selectedRedPacket.getId());
		}
		return params;
	}
	
	private void showProgress(String message) {
		// While the dialog is already added, a second call keeps the first message.
		if (!progressDialog.isAdded()) {
			progressDialog.setShowProgress(true);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(message);
			progressDialog.show(getFragmentManager(), "");
		}
	}
	
	@SuppressLint("NewApi")
	final void hideProgress() {
		// From API 12 dismissAllowingStateLoss avoids the exception a plain dismiss throws after
		// the state has been saved.
		if (Build.VERSION.SDK_INT >= 12) {
			progressDialog.dismissAllowingStateLoss();
		} else {
			progressDialog.dismiss();
		}
	}
	
	@Subscriber(tag = "DISMISS_BUY_PROGRESS")
	private void dismissProgress(String message) {
		hideProgress();
	}
	
	@Subscriber(tag = "FINISH_ACTIVITY_BUY")
	private void finishThis(String message) {
		finish();
	}
	
	/**
	 * A null id matches a bank whose id is also null; an empty or null list returns null.
	 */
	Bank findBankById(Integer bankId) {
		if (bankList != null && bankList.size() > 0) {
			for (Bank bank : bankList) {
				if (bankId != null ? bankId.equals(bank.getBankId()) : bank.getBankId() == null) {
					return bank;
				}
			}
		}
		return null;
	}
	
	private TextWatcher amountWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Earnings and red packets apply only to purchases.
			if (!isBuy) {
				return;
			}
			double days = 0;
			double amount = CommonUtils.parseDoubleSafe(s.toString());
			// Days are fetched only for amounts above 100; smaller amounts pass 0 days to the
			// earnings calculation.
			if(amount > 100){
				days = LicaiManager.calculateDays(product.getEnd());
			}
			if (amount > 0) {
				earningsPrompt.setText("预期收益(¥"
						+ NumberFormat.getInstance().format(CommonUtils.calculate(product.getRate(), amount, days))
						+ ")");
			} else {
				earningsPrompt.setText("预期收益(¥0.00)");
			}
			
			// The packet is chosen before refreshAmount, because the button text subtracts the
			// selected packet.
			updateRedPacket(amount);
			refreshAmount();
		}
	};
	
	private TextWatcher cardNoWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		
		@Override
		public void afterTextChanged(Editable s) {	
			String cardNo = s.toString();
			// Fewer than 6 characters resets the bank label, blocks submission and resets the
			// button text to 0.
			if (cardNo.length() <= 0 || cardNo.length() < 6) {
				cardTypeText.setText(R.string.pls_select_bank);				
				canSubmit = false;
				updateSubmitState();
				updateButtonText(0, 0);
				return;
			}
			canSubmit = true;
			updateSubmitState();
			// The card BIN query runs only when the length is exactly 6, whether typing forward or
			// deleting back to 6.
			if (cardNo.length() == 6) {
			dataManager.queryCardBin(userInfo.getUserId(), cardNo, new CardBinQueryCallback(new CardBinWatcher(BuyProductActivity.this)));
			}
		
		}
	};
	
	private TextWatcher idWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			checkIdCard(s);
		}
	};
	
	private View.OnFocusChangeListener idFocusListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				// Also checks the ID when the field loses focus, not only on each edit.
				checkIdCard(idInput.getText());
			}
		}
	};
	
	void checkIdCard(Editable s) {
		// Only 15- or 18-character input is checked remotely. Any other length hides the error
		// text, and the submit state follows the other fields.
		if (s.length() == 15 || s.length() == 18) {
			dataManager.checkIdCard(s.toString(), new IdCardCheckCallback(BuyProductActivity.this));
		} else {
			idErrorText.setVisibility(View.GONE);
			idNoValid = true;
			updateSubmitState();
		}
	}
	
	final void updateSubmitState() {
		// canSubmit comes from the card number watcher and blocks the button first, in either
		// setup.
		if (!canSubmit) {
			confirmButton.setEnabled(false);
		} else if (!isBound) {
			// An unbound user needs a valid ID number, a non-empty name, a card number of at least
			// 6 characters and a non-empty phone.
			if (!idNoValid || nameInput.length() == 0 || cardNoInput.length() < 6 || phoneInput.length() == 0) {
				confirmButton.setEnabled(false);
			} else {
				confirmButton.setEnabled(true);
			}
		} else {
			confirmButton.setEnabled(true);
		}
	}
	
	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Name and phone edits only re-run the submit-state check.
			updateSubmitState();
		}
	};

	
}
