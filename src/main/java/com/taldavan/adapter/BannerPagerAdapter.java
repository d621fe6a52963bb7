/*
 * Drives a banner pager that loops. setBanners turns the banners into ImageViews, and when there
 * is more than one banner it adds a copy of the last banner at the front and a copy of the first
 * at the end. The adapter also listens to its own pager: onPageSelected records the current page,
 * and when scrolling stops on a copy, onPageScrollStateChanged jumps without animation to the real
 * page that copy mirrors. instantiateItem hands out the views built by setBanners, so the pager
 * always shows the exact objects held in imageViews.
 */
package com.taldavan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taldavan.util.ImageHelper;
import com.pinting.open.pojo.model.index.BannerVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner适配器
 * 
 */
public class BannerPagerAdapter extends PagerAdapter
		implements ViewPager.OnPageChangeListener {
	/**
	 * Pages in display order, including the two wrap copies when there are several banners.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();

	/**
	 * Last page reported by onPageSelected; read once scrolling goes idle.
	 */
	private int currentPosition = 0;

	private ViewPager viewPager;

	private Context context;

	public BannerPagerAdapter(Context context,
			ViewPager viewPager,
			List<BannerVO> banners) {
		this.context = context;
		this.viewPager = viewPager;
		setBanners(banners);
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = imageViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page's own view goes: after setBanners the list holds new views, and a stale position
		// can lie past its end.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged, so
		// a new banner set replaces all the old views.
		return POSITION_NONE;
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Correcting only on idle lets a swipe onto a copy finish before the silent jump.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			int size = imageViews.size();

			// 停在首尾的副本页时，跳回对应的真实页
			if (currentPosition < 1) {
				currentPosition = size - 2;
			} else if (currentPosition >= size - 1) {
				currentPosition = 1;
			}

			// Smooth scrolling is off, so the move from a copy to its real page is not visible.
			viewPager.setCurrentItem(currentPosition, false);
		}
	}

	public void setBanners(List<BannerVO> banners) {
		// A null list leaves the current pages as they are.
		if (banners != null) {
			imageViews.clear();

			if (banners.size() > 1) {
				// 首尾各加一张副本，实现循环滚动
				BannerVO last = banners.get(banners.size() - 1);
				imageViews.add(createImageView(last));

				for (BannerVO banner : banners) {
					imageViews.add(createImageView(banner));
				}

				BannerVO first = banners.get(0);
				imageViews.add(createImageView(first));
				// The data change is announced before setCurrentItem, so the pager moves within
				// the new set of pages.
				notifyDataSetChanged();

				// Page 1 is the first real banner, just past the leading copy.
				viewPager.setCurrentItem(1, false);
			} else {
				for (BannerVO banner : banners) {
					imageViews.add(createImageView(banner));
				}
				notifyDataSetChanged();

				viewPager.setCurrentItem(0, false);
			}
		}
	}

	/**
	 * The width fills the pager and adjustViewBounds lets the height follow the image's aspect
	 * ratio; the image itself is loaded through ImageHelper.
	 */
	private ImageView createImageView(BannerVO banner) {
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(layoutParams);
		imageView.setAdjustViewBounds(true);
		ImageHelper.load(banner.getImage(), imageView, null);
		return imageView;
	}
}
