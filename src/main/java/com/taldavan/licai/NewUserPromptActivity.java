/*
 * Shows a prompt screen that asks the user to bind a card. The IS_BUY extra chooses between the
 * in_buy and in_chongzhi lead text. That same value is passed on unchanged when the confirm button
 * opens BuyProductActivity, while the back control only closes the screen. The first and the last
 * 安全卡 in the prompt text each get their own span.
 */
package com.taldavan.licai;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;

public class NewUserPromptActivity extends SuperActivity implements View.OnClickListener {
    private LinearLayout headCancelLayout;
    private TextView titleView;
    private TextView promptHintView;
    private TextView promptView;
    private Button knowButton;
    /**
     * False unless the starting intent carries IS_BUY; GotoBuyProductCallback always sets it to
     * true.
     */
    private boolean isBuy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info("B_LICAI", "NewUserPromptActivity -> onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_user_prompt);

        Bundle extras = getIntent().getExtras();
        // The intent may carry no extras, in which case the default false is kept.
        if (extras != null && extras.containsKey("IS_BUY")) {
            isBuy = extras.getBoolean("IS_BUY");
        }
        initViews();
    }

    private void initViews() {
        headCancelLayout = (LinearLayout) findViewById(R.id.common_head_cancle);
        headCancelLayout.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.new_user_wenxin_prompt));

        promptHintView = (TextView) findViewById(R.id.pls_bind_card);
        String bindCard = getResources().getString(R.string.pls_bind_card);
        String str = isBuy ? getResources().getString(R.string.in_buy) + bindCard : getResources().getString(R.string.in_chongzhi) + bindCard;
        promptHintView.setText(str);

        promptView = (TextView) findViewById(R.id.wenxin_prompt);
        initPromptSpans();

        knowButton = (Button) findViewById(R.id.wenxin_prompt_btn);
        knowButton.setOnClickListener(this);
    }

    private void initPromptSpans() {
        String str = getResources().getString(R.string.wenxin_prompt);
        SpannableString ss = new SpannableString(str);
        ClickableSpan safeCardSpan = new FirstSafeCardSpan(this);
        // The span covers the three characters of 安全卡. The prompt string must contain the word,
        // because indexOf would return -1 and give setSpan an invalid range.
        int index = str.indexOf("安全卡");
        ss.setSpan(safeCardSpan, index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        safeCardSpan = new SecondSafeCardSpan(this);
        // lastIndexOf picks the final occurrence; if the word appears only once, both spans land
        // on the same range.
        index = str.lastIndexOf("安全卡");
        ss.setSpan(safeCardSpan, index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        promptView.setText(ss);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wenxin_prompt_btn:
                Logger.info("B_LICAI", "NewUserPromptActivity -> click i know");
                Intent intent = new Intent(this, BuyProductActivity.class);
                intent.putExtra("IS_BUY", isBuy);
                startActivity(intent);
                // Finishing after starting BuyProductActivity takes this prompt off the back
                // stack.
                finish();
                break;
            case R.id.common_head_cancle:
                Logger.info("B_LICAI", "NewUserPromptActivity -> click goback");
                finish();
                break;
        }
    }
}
