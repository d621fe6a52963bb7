/*
 * Shows a two-page swipeable guide and then sends the user either to gesture verification or to
 * the main screen. initViews inflates both pages up front and hands the same list to
 * GuidePagerAdapter, which adds and removes those view instances instead of creating new ones. The
 * IndicatorView is bound to the pager and carries the page-change listener. The enter button on
 * the last page starts fully transparent. enterButton and fadeIn are left package-visible, and the
 * touch and page listeners are built with this activity as their argument.
 */
package com.taldavan.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.Button;

import com.taldavan.R;
import com.taldavan.SuperActivity;
import com.taldavan.home.MainActivity;
import com.taldavan.login.LoginManager;
import com.taldavan.persistence.log.Logger;
import com.taldavan.view.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends SuperActivity implements OnClickListener {
	private ViewPager viewPager;
	private IndicatorView indicator;
	private GuidePagerAdapter adapter;
	private List<View> pages;
	/**
	 * Field initializers run before onCreate, so both listeners exist by the time initViews
	 * attaches them.
	 */
	private OnTouchListener touchListener = new AppGuideTouchListener(this);
	private ViewPager.OnPageChangeListener pageChangeListener = new AppGuidePageListener(this);

	Button enterButton;
	AnimationSet fadeIn;
	
	@SuppressLint("InlinedApi") 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		setContentView(R.layout.activity_app_guide);
		
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@SuppressLint("InflateParams")
	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		indicator = (IndicatorView) findViewById(R.id.indicator);
		
		LayoutInflater inflater = getLayoutInflater();
		// Inflated with no parent because the adapter attaches each page to the pager container
		// itself in instantiateItem.
		View page1 = inflater.inflate(R.layout.app_guide_1, null);
		View page2 = inflater.inflate(R.layout.app_guide_last, null);
		
		pages = new ArrayList<View>();
		pages.add(page1);
		pages.add(page2);
		
		adapter = new GuidePagerAdapter(pages);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		
		// The page-change listener is registered on the indicator, which was bound to the pager on
		// the line above, not on the ViewPager directly.
		indicator.setOnPageChangeListener(pageChangeListener);
		
		enterButton = (Button) page2.findViewById(R.id.enter_biharbor_btn);
		enterButton.setOnClickListener(this);
		enterButton.setOnTouchListener(touchListener);
		// Alpha 0 hides the button but does not disable it, so a tap on the invisible button still
		// reaches onClick.
		enterButton.setAlpha(0);
		
		// The set fades from 0 to 1 over 1500 ms and is built once here for later reuse.
		fadeIn = new AnimationSet(true);
		AlphaAnimation anim = new AlphaAnimation(0,1);
		anim.setDuration(1500);
		fadeIn.addAnimation(anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_biharbor_btn:
			Logger.info("B_LOGIN", "AppGuideActivity -> click enter biharbor");
			
			// A stored gesture sends the user through gesture verification, with the
			// lock flag set first.
			boolean hasGesturePwd = !TextUtils.isEmpty(LoginManager.loadGesture());
			Intent intent = new Intent();
			
			if (hasGesturePwd) {
				SuperActivity.setGestureLocked(true);
				intent.setClass(this, GestureVerifyActivity.class);
				intent.putExtra("DESTINATION", "DESTINATION_LAUNCH_GESTURE");
			} else {
				intent.setClass(this, MainActivity.class);
			}
			startActivity(intent);
			// Finishing keeps the guide out of the back stack, so back from the next screen does
			// not return here.
			finish();
			
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is swallowed, so the guide can only be left through the enter button.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private class GuidePagerAdapter extends PagerAdapter {
		
		private List<View> pages;
		
		public GuidePagerAdapter(List<View> list) {
			this.pages = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
	          // Only detaches the view; it stays in the list so instantiateItem can add the same
	          // instance again later.
	          container.removeView(pages.get(position));  
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));  
	        // The page view itself is the key object, which is why isViewFromObject can use a
	        // plain identity check.
	        return pages.get(position);  
		}

		@Override
		public int getCount() {
			return pages == null ? 0 : pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
	}
}
