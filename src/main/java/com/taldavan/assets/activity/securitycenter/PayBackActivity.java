/*
 * Lets the user choose whether payouts go to the account balance or to a bank card. onCreate reads
 * the isPaybackBalance extra, which defaults to true, and initViews sets the radio buttons from
 * it. Each onResume fetches the return bank card; PaybackCardCallback stores it in bankCard and
 * calls refreshPage to show the card row and label. Tapping the row that is not already checked
 * opens a confirmation dialog driven by PayBackDialogListener. setPayback then sends
 * changeReturnPath, whose reply goes to SetPaybackCallback.
 */
package com.taldavan.assets.activity.securitycenter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.model.UserInfo;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.CustomDialog;
import com.pinting.open.pojo.response.asset.ReturnBankCardResponse;

import com.umeng.analytics.MobclickAgent;

/**
 * 回款设置页面
 *
 */
public class PayBackActivity extends SuperActivity implements View.OnClickListener {

	/**
	 * Read only in onCreate from the intent extra and in initViews. Taps on the rows do not change
	 * it.
	 */
	private boolean paybackBalance = true; // true-余额回款，false-其他

	private LinearLayout headCancelColumn;
	private TextView headTitleView;

	private LinearLayout paybackBalanceColumn;
	/**
	 * Package-private, like cardRadio and bankCard, so other classes in this package can reach
	 * them directly.
	 */
	RadioButton balanceRadio;
	private LinearLayout paybackCardColumn;
	RadioButton cardRadio;
	/**
	 * Null until PaybackCardCallback stores a successful reply. refreshPage reads it without a
	 * null check, so it must be called only after this is set.
	 */
	ReturnBankCardResponse bankCard;
	private TextView cardNameView;
	/**
	 * Bank name plus last four card digits, built by refreshPage. It stays empty until a card with
	 * an ID has loaded, and showPaybackPrompt puts it into the card message.
	 */
	private String cardLabel = "";

	CustomDialog paybackDialog;

	private AssetsManager assetService;
	private UserInfo userSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.info("B_ASSET", "PayBackActivity -> onCreate");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_back);

		assetService = AssetsManager.getInstance();
		userSession = LoginManager.getCurrentUser();

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("isPaybackBalance")) {
				paybackBalance = extras.getBoolean("isPaybackBalance");
			}
		}

		initViews();
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not just on create, so the card info is fetched again each time
		// the page comes back into view.
		loadBankCard();
		super.onResume();
		
		// umeng
		MobclickAgent.onPageStart("Payback");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("Payback");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 加载银行卡信息，并展示
	 */
	private void loadBankCard() {
		assetService.getReturnBankCards(userSession.getUserId(), new PaybackCardCallback(this));
	}
	
	//刷新页面
	final void refreshPage() {
		// With no card ID the card row keeps whatever visibility initViews gave it and cardLabel
		// keeps its previous value.
		if (bankCard.getCardId() == null) {
			Logger.info("B_ASSET", "PayBackActivity -> refreshPage cardId is null");
		} else {
			paybackCardColumn.setVisibility(LinearLayout.VISIBLE);
			// Assigned rather than appended, so a repeated refresh rebuilds the label instead of
			// growing it.
			cardLabel = bankCard.getBankName();
			String cardNo = bankCard.getCardNo();
			// Appends the last four characters of the card number, which therefore must be
			// non-null and at least four long. For example, a card number ending in 1234 turns the
			// bank name into the label with "(1234)" after it.
			cardLabel += "(" + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")";
			cardNameView.setText(cardLabel);
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		headCancelColumn = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancelColumn.setOnClickListener(this);
		headTitleView = (TextView) findViewById(R.id.common_head_title);
		// The header title comes from the back_to_article resource string.
		headTitleView.setText(getResources().getString(
				R.string.back_to_article));

		paybackBalanceColumn = (LinearLayout) findViewById(R.id.payback_to_balance_column);
		paybackBalanceColumn.setOnClickListener(this);
		balanceRadio = (RadioButton) findViewById(R.id.payback_to_balance_rb);
		// Both radios are non-clickable, so taps reach the surrounding row's listener and the
		// checked state changes only through code.
		balanceRadio.setClickable(false);
		paybackCardColumn = (LinearLayout) findViewById(R.id.payback_card_column);
		paybackCardColumn.setOnClickListener(this);
		cardRadio = (RadioButton) findViewById(R.id.payback_to_card_rb);
		cardRadio.setClickable(false);
		cardNameView = (TextView) findViewById(R.id.payback_card_name);

		// When the intent asked for card payback, the card radio is checked and the card row shown
		// at once, before the card data has loaded.
		if (!paybackBalance) {
			balanceRadio.setChecked(false);
			cardRadio.setChecked(true);
			paybackCardColumn.setVisibility(LinearLayout.VISIBLE);
		}

	}

	/**
	 * 设置 回款账户
	 */
	void setPayback(Integer cardId) {
		Logger.info("B_ASSET", "PayBackActivity -> setPayback cardId:" + cardId);
		// The user ID comes from the session read in onCreate, and the cardId is passed through as
		// given. Only the request is sent here; the reply goes to SetPaybackCallback.
		assetService.changeReturnPath(userSession.getUserId(), cardId,
				new SetPaybackCallback(this));
	}

	/**
	 * dialog提示
	 * @param isBalance true-余额
	 */
	private void showPaybackPrompt(boolean isBalance) {
		Logger.info("B_ASSET", "PayBackActivity -> dialogPaybackPrompt isBalance:" + isBalance);

		paybackDialog = new CustomDialog(this);
		String dstItem = null;
		if (isBalance)
			dstItem = getResources().getString(R.string.account_balance);
		else
			dstItem = cardLabel;
		String msg = String.format(getResources().getString(
				R.string.you_invest_will_back_to), dstItem);
		paybackDialog
				.setTitleAndMessage("", msg)
				.setLeftButton(getResources().getString(R.string.cancel))
				.setRightButtonWithColor(
						getResources().getString(R.string.custom_dialog_btn),
						getResources().getColor(R.color.main_color))
				.setCancelable(false)
				.setButtonClickListener(new PayBackDialogListener(this, isBalance));
		paybackDialog.setMessageGravity(Gravity.CENTER);
		paybackDialog.show();
	}

	/**
	 * 点击 银行卡回款
	 */
	private void clickCardPayback() {
		// Tapping the choice that is already checked does nothing, so a dialog appears only for an
		// actual change of target.
		if (!cardRadio.isChecked()) { // 选中回款至银行卡
			showPaybackPrompt(false);
		}
	}

	/**
	 * 点击 余额回款
	 */
	private void clickBalancePayback() {
		if (!balanceRadio.isChecked()) {
			showPaybackPrompt(true);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.payback_to_balance_column: // 回款至余额 click
			clickBalancePayback();
			break;
		case R.id.payback_card_column: // 回款至卡 click
			clickCardPayback();
			break;
		case R.id.common_head_cancle: // 取消 click
			Logger.info("B_ASSET", "PayBackActivity -> click goback");
			finish();
			break;
		default:
			break;
		}
	}

}
