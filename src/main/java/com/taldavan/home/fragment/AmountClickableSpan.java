/*
 * Colors a stretch of text in the app's main color; MyAssetFragment attaches it to the count
 * digits in its summary lines.
 */
package com.taldavan.home.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.taldavan.R;

class AmountClickableSpan extends ClickableSpan {

	final MyAssetFragment fragment;
	
	AmountClickableSpan(MyAssetFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View widget) {
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(fragment.getResources().getColor(R.color.main_color));
	}
}
