package com.taldavan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldavan.R;

/**
 * A tab of the main screen: its label is drawn in the main colour while the tab is the current one
 * (progress 1) and grey otherwise (progress 0).
 */
public class ViewPagerTabView extends TextView {

	public ViewPagerTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		setTextColor(getResources().getColor(progress > 0.5f ? R.color.main_color : R.color.third_type_text));
	}
}
