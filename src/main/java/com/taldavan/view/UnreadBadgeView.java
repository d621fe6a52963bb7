package com.taldavan.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A red dot with the unread count, placed right after the view it marks. Hidden at 0.
 */
public class UnreadBadgeView extends TextView {

	public UnreadBadgeView(Context context) {
		super(context);
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(Color.RED);
		setBackground(background);
		setTextColor(Color.WHITE);
		setTextSize(10);
		setGravity(Gravity.CENTER);
		setVisibility(View.GONE);
	}

	public void attachTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		parent.addView(this, parent.indexOfChild(target) + 1);
	}

	public void setNumber(int number) {
		setText(String.valueOf(number));
		setVisibility(number > 0 ? View.VISIBLE : View.GONE);
	}
}
