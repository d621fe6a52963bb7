/*
 * Shows the outcome screen for a purchase, recharge, withdrawal or failed payment. The prompt_type
 * extra picks the title, prompt text, button label and image. onResume and onPause report a
 * matching page start and end to MobclickAgent under a name taken from the same type. The action
 * button posts an EventBus tag so other screens can navigate or close, then finishes this screen.
 * The back header only finishes.
 */
package com.taldavan.licai;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;
import com.umeng.analytics.MobclickAgent;

import org.simple.eventbus.EventBus;

public class BuyResultActivity extends SuperActivity implements View.OnClickListener {

    /**
     * These values are sent as the PROMPT_TYPE_KEY int extra by callers such as
     * LicaiManager.showBuyResult and startPayFailResult.
     */
    public static final int TYPE_BUY_SUCCESS = 1;    //投资成功
    public static final int TYPE_RECHARGE_SUCCESS = 2;   //充值成功
    public static final int TYPE_WITHDRAW_SUCCESS = 3;  //提现成功
    public static final int TYPE_PAY_FAIL = 4;  //支付失败

    public static final String PROMPT_TYPE_KEY = "prompt_type";
    /**
     * Stays TYPE_BUY_SUCCESS when the extra is missing or there are no extras at all.
     */
    private int promptType = TYPE_BUY_SUCCESS;
    /**
     * Read from the "content" extra and shown only for TYPE_WITHDRAW_SUCCESS; otherwise it stays
     * null.
     */
    private String contentText;

    private LinearLayout cancelLayout;
    private TextView titleView;

    private TextView promptView;
    private TextView contactView;
    private ImageView imageView;
    private Button actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_LICAI", "BuyResultActivity -> onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_result);

        // The extras must be read before initViews, because initViews branches on promptType and
        // shows contentText.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(PROMPT_TYPE_KEY)) {
                promptType = bundle.getInt(PROMPT_TYPE_KEY);
            }

            if (bundle.containsKey("content")) {
                contentText = bundle.getString("content");
            }
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This mapping must stay identical to the one in onPause so page start and end use the
        // same name. An unknown type reports an empty name.
        String eventName = "";
        switch (promptType) {
            case TYPE_BUY_SUCCESS:
                eventName = "BuySuccess";
                break;

            case TYPE_PAY_FAIL:
                eventName = "PayFail";
                break;

            case TYPE_RECHARGE_SUCCESS:
                eventName = "RechargeSuccess";
                break;

            case TYPE_WITHDRAW_SUCCESS:
                eventName = "WithdrawSuccess";
                break;
        }
        MobclickAgent.onPageStart(eventName);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume so the page-end name matches the page-start name.
        String eventName = "";
        switch (promptType) {
            case TYPE_BUY_SUCCESS:
                eventName = "BuySuccess";
                break;

            case TYPE_PAY_FAIL:
                eventName = "PayFail";
                break;

            case TYPE_RECHARGE_SUCCESS:
                eventName = "RechargeSuccess";
                break;

            case TYPE_WITHDRAW_SUCCESS:
                eventName = "WithdrawSuccess";
                break;
        }
        MobclickAgent.onPageEnd(eventName);
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        cancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
        cancelLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        // Every type keeps this pay_result title except withdrawal. TYPE_BUY_SUCCESS has no branch
        // below, so it keeps the layout's own prompt, button text and image.
        String title = getResources().getString(R.string.pay_result);

        promptView = (TextView) findViewById(R.id.buy_suc_prompt);
        contactView = (TextView) findViewById(R.id.contact_service);
        initContactService();

        actionButton = (Button) findViewById(R.id.buy_suc_btn);
        actionButton.setOnClickListener(this);

        if (promptType == TYPE_RECHARGE_SUCCESS) {
            promptView.setText(getResources().getString(R.string.chongzhi_success));
            actionButton.setText(getResources().getString(R.string.finish));

        } else if (promptType == TYPE_WITHDRAW_SUCCESS) {
            title = getResources().getString(R.string.withdraw_success);
            promptView.setText(contentText);

        } else if (promptType == TYPE_PAY_FAIL) {
            // On failure the back header is hidden, so the screen can only be left through the
            // button. handleConfirm has no case for TYPE_PAY_FAIL, so the button just finishes.
            cancelLayout.setVisibility(View.GONE);
            promptView.setText(getResources().getString(R.string.pay_fail_prompt));
            actionButton.setText("再试一次");

            // imageView is only looked up here, so it stays null for every other type.
            imageView = (ImageView) findViewById(R.id.buy_suc_img);
            imageView.setImageResource(R.drawable.pay_null);
        }
        titleView.setText(title);
    }

    /**
     * Makes the contact line tappable. The span runs from the first occurrence of "400-000-0000"
     * in the string resource to the end of the text. LinkMovementMethod is needed for a
     * ClickableSpan to receive taps. The transparent highlight hides the press highlight.
     */
    private void initContactService() {
        String contactText = getResources().getString(R.string.pls_contact_service_if_you_have_doubt);
        SpannableString contactSpannable = new SpannableString(contactText);
        contactSpannable.setSpan(new ContactServiceSpan(this),
                contactText.indexOf("400-000-0000"),
                contactText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactView.setText(contactSpannable);
        contactView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        contactView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Purchase posts GOTO_MY_ASSETS and recharge posts FINISH_ACCOUNT_BALANCE. Withdrawal and
     * failure post nothing. Every type then finishes.
     */
    private void handleConfirm() {
        switch (promptType) {
            case TYPE_BUY_SUCCESS:
                EventBus.getDefault().post("", "GOTO_MY_ASSETS");
                break;

            case TYPE_RECHARGE_SUCCESS:
                EventBus.getDefault().post("", "FINISH_ACCOUNT_BALANCE");
                break;

            case TYPE_WITHDRAW_SUCCESS:
                break;
        }

        finish();
    }

    @Override
    public void onClick(View v) {
        // The back header finishes without posting any event, unlike the action button.
        switch (v.getId()) {
            case R.id.common_head_cancle:
                Logger.info("B_LICAI", "BuyResultActivity -> click goback");
                finish();
                break;
            case R.id.buy_suc_btn:
                Logger.info("B_LICAI", "BuyResultActivity -> click btn");
                handleConfirm();
                break;
        }
    }
}
