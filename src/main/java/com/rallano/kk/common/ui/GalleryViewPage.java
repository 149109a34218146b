/*
 * Image carousel built from a layout holding a ViewPager and a SlideShowPageIndicator. updateData2
 * installs a GalleryPagerAdapter over a list of URIs, and each selected page moves the indicator.
 * onClick passes the current index and its URI to the item listener. Once a finger has moved
 * sideways past the touch slop, onInterceptTouchEvent stops the parent from taking the gesture and
 * releases that hold on up or cancel. initViews runs in the constructor and sets the pager and
 * indicator fields that every other method uses.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.rallano.kk.R;
import com.rallano.kk.lib.ui.SlideShowPageIndicator;

import java.util.List;

/**
 * @description 图片轮播
 *
 */
public class GalleryViewPage extends RelativeLayout implements
		android.support.v4.view.ViewPager.OnPageChangeListener, OnClickListener {

	/**
	 * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
	 */
	private GalleryItemClickListener itemClickListener;

	ScaleType imageScaleType = ScaleType.FIT_CENTER;

	/**
	 * Raw X of the last reference point: set on down and moved forward each time a move passes the
	 * slop.
	 */
	@SuppressWarnings("unused")
	private int downX;
	@SuppressWarnings("unused")
	private int downY;
	// 手指最小滑动距离
	private int touchSlop;

	public GalleryViewPage(Context context) {
		super(context);
		initViews();
	}

	public void setOnItemClickListener(GalleryItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private ViewPager viewPager;
	private SlideShowPageIndicator pageIndicator;

	private void initViews() {
		inflate(getContext(), R.layout.page_gallery_view, this);

		// Slop in pixels, scaled for the screen density; only horizontal travel is compared
		// against it.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		viewPager = (ViewPager) findViewById(R.id.view_pager);
		viewPager.setOnTouchListener(new GalleryTouchListener(this));
		// Page changes come to onPageSelected, which keeps the indicator on the same page as the
		// pager.
		viewPager.setOnPageChangeListener(this);

		pageIndicator = (SlideShowPageIndicator) findViewById(R.id.pageIndicator);
	}

	/**
	 * 是否拦截滑动
	 */
	private boolean intercepting = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) ev.getRawX();
			downY = (int) ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getRawX();
			// Example: with touchSlop 16, a touch down at x=100 and a move to x=120 gives 20 > 16,
			// so the parent is told not to intercept and downX becomes 120.
			if (Math.abs(moveX - downX) > touchSlop) {
				downX = (int) ev.getRawX();
				downY = (int) ev.getRawY();
				if (getParent() != null) {
					intercepting = true;
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		// Ending the gesture hands interception back to the parent for the next touch.
		case MotionEvent.ACTION_UP:
			intercepting = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		// This view never intercepts by itself; it only changes the parent's permission.
		return super.onInterceptTouchEvent(ev);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * 设置固定高度
	 *
	 * @param fixedHeight
	 */
	public void setFixedHeight(int fixedHeight) {
		super.setMinimumHeight(fixedHeight);

		// RelativeLayout.LayoutParams, because this class extends RelativeLayout; the pager fills
		// the width at the fixed height.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				fixedHeight);
		viewPager.setLayoutParams(params);
	}

	/**
	 * 设置图片的显示模式
	 *
	 * @param imageScaleType
	 */
	public void setImageScaleType(ScaleType imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	/**
	 * 设置当前页
	 * @param index
	 */
	public void setCurrentPage(int index) {
		// An index outside 0..count-1, or a missing adapter, is only logged and the page stays
		// where it is.
		if (index >= 0
				&& viewPager.getAdapter() != null
				&& index < viewPager.getAdapter().getCount()) {
			viewPager.setCurrentItem(index);
		} else {
			Log.w("GalleryViewPage", "Invalid position=" + index + " on setCurrentPage()");
		}
	}

	public void setDotDrawable(TransitionDrawable transitionDrawable) {
        pageIndicator.setDotDrawable(transitionDrawable);
	}

	/**
	 * @param uriList
	 */
	public void updateData2(List<String> uriList) {
		// A null list is logged and leaves the current adapter in place.
		if (uriList == null) {
			Log.w("GalleryViewPage", "Argument 'uriList' is null at updateData()");
		} else {
			GalleryPagerAdapter adapter = new GalleryPagerAdapter(this, uriList);
			viewPager.setAdapter(adapter);

			// The indicator is updated only for two or more pages; with zero or one page it keeps
			// its previous count.
			if (adapter.getCount() > 1) {
				pageIndicator.setItemCount(adapter.getCount());
				pageIndicator.setCurrentItem(0);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int newState) {
		// The parameter holds the newly selected page index, which the indicator follows.
		pageIndicator.setCurrentItem(newState);
	}


	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			int currentItem = viewPager.getCurrentItem();
			// The adapter is the GalleryPagerAdapter installed by updateData2, and the URI is
			// looked up by the current index.
			String url = ((GalleryPagerAdapter) viewPager.getAdapter()).getUri(currentItem);
			itemClickListener.onItemClick(v, currentItem, url);
		}
	}

}
