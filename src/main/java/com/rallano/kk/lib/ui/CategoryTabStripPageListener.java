/*
 * Keeps a CategoryTabStrip in step with its ViewPager. While a page is dragged, onPageScrolled
 * stores the position and fractional offset on the strip, scrolls it by that fraction of the
 * current tab's width and redraws it. When the pager settles, the strip snaps to the current tab
 * and is nudged by one tab padding in the direction of the change. lastSelectedPosition is shared
 * with the strip and is updated only when the pager is idle.
 */
package com.rallano.kk.lib.ui;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.rallano.kk.utils.CommonUtils;

class CategoryTabStripPageListener implements OnPageChangeListener {
	final CategoryTabStrip strip;

	CategoryTabStripPageListener(CategoryTabStrip strip) {
		this.strip = strip;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {

			// Snap with zero offset first, so the nudge below starts from the tab's aligned
			// position.
			strip.scrollToTab(strip.viewPager.getCurrentItem(), 0);
			if (strip.lastSelectedPosition != strip.viewPager.getCurrentItem()) {
				// Compares the last idle position with the position recorded during scrolling; for
				// example, going from tab 1 to tab 2 shifts the strip right by tabPadding,
				// converted from dp to px.
				if (strip.selectedPosition > 0 && strip.lastSelectedPosition < strip.selectedPosition) {
					// moved to a tab further right: shift the strip by one tab padding
					strip.smoothScrollBy(CommonUtils.dpToPx(strip.getContext(), strip.tabPadding), 0);
				} else if (strip.selectedPosition > 0 && strip.selectedPosition < strip.tabContainer.getChildCount()) {
					// moved to a tab further left: shift the strip back by one tab padding
					strip.smoothScrollBy(
							-CommonUtils.dpToPx(strip.getContext(), strip.tabPadding), 0);
				}
			}
			
			// Recorded only on idle, so a drag across several pages counts as a single change.
			strip.lastSelectedPosition = strip.viewPager.getCurrentItem();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		strip.selectedPosition = position;
		strip.selectionOffset = positionOffset;
		// The pixel offset is the tab width times the fraction; for example, a 200 px tab at 0.25
		// gives 50 px. The tab container needs a child at every pager position.
		strip.scrollToTab(position, (int) (strip.tabContainer.getChildAt(position).getWidth() * positionOffset));
		strip.invalidate();
	}

	@Override
	public void onPageSelected(int position) {
	}
}
