/*
 * Shows the red-envelope amount passed in the AMOUNT extra inside a congratulation text, with the
 * amount wrapped in a RedEnvelopeAgreementSpan. The cancel, later and immediate buttons all finish
 * the activity. The immediate button also posts a "GOTO_LICAI" event on the default EventBus.
 */
package com.taldavan.login.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.persistence.log.Logger;

import java.text.NumberFormat;

import org.simple.eventbus.EventBus;

public class GetRedEnvelopeActivity extends SuperActivity implements OnClickListener {
	private TextView titleView;    // 领取红包
    private TextView contentView;
    private Button laterButton;    // 稍后使用
    private LinearLayout headCancel;
    private Button immediateButton; // 立即使用
    /**
     * Stays 0 when the AMOUNT extra is missing, so the text then shows a zero amount.
     */
    private Double amount = 0d; // 红包金额
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 监控/统计
		Logger.info("B_LOGIN", "GetRedEnvelopeActivity -> onCreate");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_get_red_envelope);
		// 获取intent参数
		Bundle b = this.getIntent().getExtras();
		if(b != null && b.containsKey("AMOUNT")) {
			amount = b.getDouble("AMOUNT");
		}
		
		initViews();		
	}
	
	private void initViews() {
		headCancel = (LinearLayout) findViewById(R.id.common_head_cancle);
		headCancel.setOnClickListener(this);
        
        titleView = (TextView) findViewById(R.id.common_head_title);
        titleView.setText(getResources().getString(R.string.receive_red_envelope));
        
		contentView = (TextView) findViewById(R.id.get_red_envelope_text);
        String placeHolderText = getResources().getString(R.string.congratulation_get_red_envelope);
        // Formatting depends on the default locale and keeps at most three fraction digits; for
        // example, 5.0 becomes "5元", and 1234.5 becomes "1,234.5元" in an English locale.
        String amountText = NumberFormat.getInstance().format(amount) + "元";
		// The string resource must contain a %s placeholder so that amountText appears in the
		// result.
		String text = String.format(placeHolderText, amountText);
		
		setHighlightText(text, amountText);
		
        laterButton = (Button) findViewById(R.id.later_use_btn);
        laterButton.setOnClickListener(this);

        immediateButton = (Button) findViewById(R.id.immediate_use_btn);
        immediateButton.setOnClickListener(this);
	}
	
	private void setHighlightText(String text, String highlightText) {
        SpannableString s = new SpannableString(text);  
        RedEnvelopeAgreementSpan clickableSpan = new RedEnvelopeAgreementSpan(this);
        // Uses the first match of the amount text; if the resource left the amount out, indexOf
        // returns -1 and setSpan throws.
        int start = text.indexOf(highlightText);
        s.setSpan(clickableSpan, start, start + highlightText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  

        contentView.setText(s);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.common_head_cancle:
            // 监控/统计
        	Logger.info("B_LOGIN", "GetRedEnvelopeActivity -> click goback");

        	finish();
			break;
		case R.id.later_use_btn:
            // 监控/统计
        	Logger.info("B_LOGIN", "GetRedEnvelopeActivity -> click later use red envelope");

        	finish();
			break;
		case R.id.immediate_use_btn:
            // 监控/统计
        	Logger.info("B_LOGIN", "GetRedEnvelopeActivity -> click immediate use red envelope");

        	finish();
        	// finish only schedules closing, so the event is still posted; the payload is an empty
        	// string and the receiver is chosen by the tag.
        	EventBus.getDefault().post("", "GOTO_LICAI");
			break;
		}
	}
}
