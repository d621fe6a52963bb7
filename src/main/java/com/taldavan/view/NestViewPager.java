package com.taldavan.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The banner pager: a touch that ends where it began is a tap on the current page and goes to the
 * BannerPageListener. While nesting is on, a touch keeps the parents from taking the gesture.
 */
public class NestViewPager extends ViewPager {

	public interface BannerPageListener {
		void onBannerClick(View v);
	}

	private BannerPageListener listener;
	private boolean nestEnabled;
	private float downX, downY;
	private int touchSlop;

	public NestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setBannerPageListener(BannerPageListener listener) {
		this.listener = listener;
	}

	public void setNestEnabled(boolean nestEnabled) {
		this.nestEnabled = nestEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			if (nestEnabled && getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (listener != null && Math.abs(ev.getX() - downX) < touchSlop
					&& Math.abs(ev.getY() - downY) < touchSlop) {
				listener.onBannerClick(this);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
