/*
 * Connects a ViewPager to the AutoScrollHelper base by supplying the item count and current item,
 * and by turning page moves into animated setCurrentItem calls. The constructor registers the
 * helper as the pager's page-change listener, which replaces any listener set earlier. Outside
 * code should therefore use setListener, and every callback is forwarded there first. User drags
 * pause auto-scroll and the following idle state resumes it, unless onSuppressScroll has armed the
 * one-shot skip.
 */
package com.rallano.kk.common.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Pager auto scroll helper for ViewPager
 */
public class AutoScrollPageHelper extends AutoScrollHelper implements OnPageChangeListener {

	private ViewPager viewPager;
	private OnPageChangeListener listener;
	/**
	 * One-shot flag set by onSuppressScroll: the next idle state clears it instead of resuming
	 * auto-scroll.
	 */
	private boolean suppressNext = false;

	public AutoScrollPageHelper(ViewPager viewPager) {
		this.viewPager = viewPager;
		this.viewPager.setOnPageChangeListener(this);
	}

	public void setListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) listener.onPageScrollStateChanged(state);

		// Only dragging and idle are handled, so the settling state in between changes nothing.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			// dragging
			pauseAutoScroll();
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// finish scroll
			if (suppressNext) {
				suppressNext = false;
			} else {
				resumeAutoScroll();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		if (listener != null) listener.onPageSelected(position);
	}

	@Override
	public int getItemCount() {
		PagerAdapter pa = viewPager.getAdapter();
		// A pager with no adapter reports zero items.
		return pa != null ? pa.getCount() : 0;
	}

	@Override
	public int getCurrentItem() {
		return viewPager.getCurrentItem();
	}

	@Override
	public void scrollToPage(int currentItem, int nextItem) {
		viewPager.setCurrentItem(nextItem, true);
	}

	@Override
	protected void onSuppressScroll() {
		suppressNext = true;
	}
}
