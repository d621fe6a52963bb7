package com.taldavan.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView inside a PullToRefreshLayout. Pull-down works at the top of the list and pull-up at
 * its end, each only while its switch is on (both on by default).
 */
public class PullableListView extends ListView {

	private boolean canPullDown = true;
	private boolean canPullUp = true;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	boolean canPullDown() {
		return canPullDown && !canScrollVertically(-1);
	}

	boolean canPullUp() {
		return canPullUp && !canScrollVertically(1);
	}
}
