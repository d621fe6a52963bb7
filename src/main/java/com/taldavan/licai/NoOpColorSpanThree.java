package com.taldavan.licai;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;

/**
 * Behaves the same as NoOpColorSpan: the text uses the main color and clicks do nothing.
 */
class NoOpColorSpanThree extends ClickableSpan {
	final BuyProductActivity activity;

	NoOpColorSpanThree(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onClick(View widget) {
		/* 不作处理 */
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor( activity.getResources().getColor( R.color.main_color ) );
	}
}
