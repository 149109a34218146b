package com.rallano.kk.lib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallano.kk.utils.CommonUtils;

/**
 * Row of tabs for the pages of a ViewPager, titled by the adapter's page titles (and tagged with
 * the page keys of a CategoryTabStripPagerAdapter), with a line under the selected tab that follows
 * the pager's scrolling. Clicking a tab shows its page.
 */
public class CategoryTabStrip extends HorizontalScrollView {

	ViewPager viewPager;
	final LinearLayout tabContainer;
	/** Padding of a tab, in dp. */
	int tabPadding = 12;
	int selectedPosition;
	float selectionOffset;
	int lastSelectedPosition;
	private OnPageChangeListener delegate;
	private final Paint indicatorPaint = new Paint();

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		setWillNotDraw(false);
		tabContainer = new LinearLayout(context);
		addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(0xffe43601);
	}

	/** Shows one tab per page of the pager, each as wide as its title. */
	public void setViewPager(ViewPager pager) {
		setViewPager(pager, false);
	}

	/**
	 * Shows one tab per page of the pager; fill stretches the tabs to share the strip's width.
	 */
	public void setViewPager(ViewPager pager, boolean fill) {
		viewPager = pager;
		final CategoryTabStripPageListener pageListener = new CategoryTabStripPageListener(this);
		pager.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				pageListener.onPageScrolled(position, offset, offsetPixels);
				if (delegate != null) {
					delegate.onPageScrolled(position, offset, offsetPixels);
				}
			}

			public void onPageSelected(int position) {
				pageListener.onPageSelected(position);
				if (delegate != null) {
					delegate.onPageSelected(position);
				}
			}

			public void onPageScrollStateChanged(int state) {
				pageListener.onPageScrollStateChanged(state);
				if (delegate != null) {
					delegate.onPageScrollStateChanged(state);
				}
			}
		});
		tabContainer.removeAllViews();
		int padding = CommonUtils.dpToPx(getContext(), tabPadding);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			if (pager.getAdapter() instanceof CategoryTabStripPagerAdapter) {
				tab.setTag(((CategoryTabStripPagerAdapter) pager.getAdapter()).getPageKey(i));
			}
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabContainer.addView(tab, fill ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		selectedPosition = lastSelectedPosition = pager.getCurrentItem();
		invalidate();
	}

	/** Listener that gets the pager's page changes after the strip. */
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		delegate = listener;
	}

	/** Scrolls so that the tab at position, moved by offset pixels, is in view. */
	void scrollToTab(int position, int offset) {
		if (position < tabContainer.getChildCount()) {
			int x = tabContainer.getChildAt(position).getLeft() + offset;
			scrollTo(Math.max(0, x - getWidth() / 3), 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (selectedPosition < tabContainer.getChildCount()) {
			View tab = tabContainer.getChildAt(selectedPosition);
			float left = tab.getLeft();
			float right = tab.getRight();
			if (selectionOffset > 0 && selectedPosition + 1 < tabContainer.getChildCount()) {
				View next = tabContainer.getChildAt(selectedPosition + 1);
				left += (next.getLeft() - left) * selectionOffset;
				right += (next.getRight() - right) * selectionOffset;
			}
			int h = CommonUtils.dpToPx(getContext(), 2);
			canvas.drawRect(left, getHeight() - h, right, getHeight(), indicatorPaint);
		}
	}

	/**
	 * Pager adapter for a CategoryTabStrip: besides its title, each page has a key that tags its tab.
	 */
	public abstract static class CategoryTabStripPagerAdapter extends PagerAdapter {

		public abstract String getPageKey(int position);
	}
}
