package com.taldavan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldavan.R;
import com.taldavan.adapter.BannerPagerAdapter;

/**
 * One dot per page of a ViewPager, the current page's dot focused. It takes the pager's page
 * listener and passes every event on to the listener set here.
 */
public class IndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {

	private int margin;
	/** The pager's first and last pages are copies (BannerPagerAdapter), so they get no dot. */
	private boolean infinite;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.indicatorViewAttrs);
		margin = a.getDimensionPixelSize(R.styleable.IndicatorView_indicator_margin, 10);
		a.recycle();
	}

	/** Also to be called again after the pager's page count changes. */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		removeAllViews();
		int count = viewPager.getAdapter().getCount();
		if (infinite && count > 1) {
			count -= 2;
		}
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(margin / 2, 0, margin / 2, 0);
			addView(dot, params);
		}
		select(viewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** The banner adapter wraps its pages with copies and handles the wrap-around itself. */
	public void setAdapter(BannerPagerAdapter adapter) {
		listener = adapter;
		infinite = true;
		setViewPager(viewPager);
	}

	private void select(int position) {
		int count = getChildCount();
		if (infinite && count > 1) {
			position = (position - 1 + count) % count;
		}
		for (int i = 0; i < count; i++) {
			((ImageView) getChildAt(i)).setImageResource(i == position ? R.drawable.indicator_focus
					: R.drawable.indicator_unfocus);
		}
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
		listener.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		listener.onPageScrollStateChanged(state);
	}
}
