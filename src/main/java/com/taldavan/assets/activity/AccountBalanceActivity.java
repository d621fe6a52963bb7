/*
 * Shows the account balance and offers recharge and withdrawal. A balance passed in the BALANCE
 * extra is shown at once. onResume then requests fresh data through AssetsManager each time the
 * screen comes back, adding an asset query when no balance was passed. Withdrawal depends on
 * balanceResponse: the click is ignored while it is null, and otherwise the user needs a pay
 * password and a first card before WithdrawActivity opens. The activity registers with EventBus
 * for its whole life, so WithdrawCallback can close it by posting FINISH_ACCOUNT_BALANCE.
 */
package com.taldavan.assets.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.assets.AssetsManager;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.util.CommonUtils;
import com.taldavan.view.CustomDialog;
import com.pinting.open.pojo.response.asset.BalanceResponse;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AccountBalanceActivity extends SuperActivity implements View.OnClickListener {

    private LinearLayout cancelButton;
    private TextView titleView;

    private LinearLayout rechargeColumn;
    private LinearLayout withdrawColumn;
    private TextView withdrawText;

    private Resources resources;

    TextView balanceView;

    /**
     * -1 means no BALANCE extra arrived; any value from 0 up is a real amount to display.
     */
    private double balance = -1;

    /**
     * Holds whichever prompt dialog was shown last; each show method replaces it.
     */
    CustomDialog dialog;

    /**
     * This class's own methods never assign it. onClick checks it for null before clickWithdraw
     * reads it.
     */
    BalanceResponse balanceResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_ASSET", "AccountBalanceActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);
        // Registered here and unregistered in onDestroy, so finishThis can receive
        // FINISH_ACCOUNT_BALANCE until the activity is destroyed.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        // getDouble runs only when the key is present. Without the extra, balance keeps -1 instead
        // of taking getDouble's default of 0.0.
        if (bundle != null) {
            if (bundle.containsKey("BALANCE")) {
                balance = bundle.getDouble("BALANCE");
                Logger.info("B_ASSET", "AccountBalanceActivity -> onCreate balance:" + balance);
            }
        }
        // resources must be set before initViews, which reads strings and colors through it.
        resources = getResources();
        initViews();
    }

    @Override
    protected void onResume() {
        Logger.info("B_ASSET", "AccountBalanceActivity -> onResume");
        // Runs on every resume, so the data is requested again each time the user returns to this
        // screen.
        loadBalance();
        super.onResume();
        // 友盟
        MobclickAgent.onPageStart("AccountBalance");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AccountBalance");
        MobclickAgent.onPause(this);
    }

    private void loadBalance() {
        AssetsManager.getInstance().getBalance(LoginManager.getCurrentUser().getUserId(), new BalanceCallback(this));
        // The asset query is added only when no BALANCE extra was passed, that is, while balance
        // is still -1.
        if (balance < 0) {
            AssetsManager.getInstance().getMyAsset(LoginManager.getCurrentUser().getUserId(), new AssetCallback(this));
        }
    }

    private void initViews() {
        cancelButton = (LinearLayout) findViewById(R.id.common_head_cancle);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(resources.getString(R.string.account_balance));

        // 余额
        balanceView = (TextView) findViewById(R.id.yue_num);
        // At -1 the balance text keeps whatever the layout holds.
        if (balance >= 0) {
            balanceView.setText(CommonUtils.formatMoney(balance));
        }

        rechargeColumn = (LinearLayout) findViewById(R.id.chongzhi_column);
        rechargeColumn.setOnClickListener(this);
        withdrawColumn = (LinearLayout) findViewById(R.id.tixian_column);
        withdrawColumn.setOnClickListener(this);
        withdrawText = (TextView) findViewById(R.id.tixian_text);
        // Only an exact zero from the extra disables withdrawal; with no extra (-1) the column
        // stays enabled. For example, BALANCE 0.0 greys the text and blocks the click, while
        // BALANCE 0.01 leaves both as they are.
        if (balance == 0) {
            withdrawText.setTextColor(resources.getColor(R.color.third_type_text));
            withdrawColumn.setEnabled(false);
        }
    }

    private void clickWithdraw() {
        // The pay password is checked first. Without one, the set-password prompt shows even if a
        // card is bound. With one, a missing first card shows the unbound-card prompt instead of
        // opening WithdrawActivity.
        if (balanceResponse.getHavePayPassword()) {
            Logger.info("B_ASSET", "AccountBalanceActivity -> clickTiXian have pay pwd");
            if (balanceResponse.getHaveFirstCard()) {
                startActivity(new Intent(this, WithdrawActivity.class));
            } else {
                showNotBoundCardDialog();
            }
        } else {
            Logger.info("B_ASSET", "AccountBalanceActivity -> clickTiXian not have");
            showSetPayPasswordDialog();
        }
    }

    /**
     * 功能简述：提示尚未设置回款卡
     */
    private void showNotBoundCardDialog() {
        dialog = new CustomDialog(this);
        dialog.setTitleAndMessage(resources.getString(R.string.prompt), resources.getString(R.string.not_have_huikuan_card_prompt)).
                setLeftButtonWithColor(resources.getString(R.string.i_know), R.drawable.custom_dialog_btn_selector_maincolor).
                setButtonClickListener(new BalanceDialogListener(this));
        dialog.show();
    }

    /**
     * 功能简述：提示尚未设置支付密码
     */
    private void showSetPayPasswordDialog() {
        Logger.info("B_ASSET", "SecurityCenterActivity -> dialogPlsSetPayPwd");
        dialog = new CustomDialog(this);
        dialog.setTitleAndMessage("", resources.getString(R.string.pls_set_pay_pwd_first)).
                setLeftButton(resources.getString(R.string.cancel)).
                setRightButtonWithColor(resources.getString(R.string.goto_set), resources.getColor(R.color.main_color)).
                setButtonClickListener(new SetPayPwdListener(this));
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_ASSET", "AccountBalanceActivity -> click goback");
                finish();
                break;
            case R.id.chongzhi_column:
                Logger.info("B_ASSET", "AccountBalanceActivity -> click chongzhi");
                // false keeps this activity open after the recharge query succeeds.
                AssetsManager.getInstance().gotoBuyProduct(this, false);
                break;
            case R.id.tixian_column:
                Logger.info("B_ASSET", "AccountBalanceActivity -> click tixian");
                // Guards clickWithdraw, which calls methods on balanceResponse. While it is null,
                // a click is only logged.
                if (balanceResponse == null) {
                    Logger.info("B_ASSET", "AccountBalanceActivity -> click tixian balanceResponse is null");
                    break;
                }
                clickWithdraw();
                break;
            default:
                break;
        }
    }

    @Subscriber(tag = "FINISH_ACCOUNT_BALANCE")
    public void finishThis(String data) {
        Logger.info("B_ASSET", "AccountBalanceActivity -> finishThis");
        finish();
    }

    @Override
    protected void onDestroy() {
        Logger.info("B_ASSET", "AccountBalanceActivity -> onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
