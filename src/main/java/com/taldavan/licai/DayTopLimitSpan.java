package com.taldavan.licai;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;

/**
 * The daily limit of a bank's limit line. Behaves the same as OneTopLimitSpan: the text uses the
 * main color and clicks do nothing.
 */
class DayTopLimitSpan extends ClickableSpan {
	final BuyProductActivity activity;

	DayTopLimitSpan(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onClick(View widget) {
		/* 不作处理 */
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so ClickableSpan's default underline and link color are never
		// applied; only the main color is.
		ds.setColor( activity.getResources().getColor( R.color.main_color ) );
	}
}
