package com.taldavan.licai;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;

/**
 * Draws the single-payment limit of a bank's limit line in the main color; clicks on it are
 * deliberately ignored.
 */
class OneTopLimitSpan extends ClickableSpan {
	final BuyProductActivity activity;

	OneTopLimitSpan(BuyProductActivity buyProductActivity) {
		this.activity = buyProductActivity;
	}

	@Override
	public void onClick(View widget) {
		/* 不作处理 */
	}

	/**
	 * The default link styling is replaced, and only the color is applied.
	 */
	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so ClickableSpan's default link color and underline are never
		// applied; only the main color is.
		ds.setColor( activity.getResources().getColor( R.color.main_color ) );
	}
}
