package com.rallano.kk.lib.page;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager adapter whose items are PageBase objects, each matched to its view by identity.
 */
public abstract class PageAdapter extends PagerAdapter {

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((PageBase) object).getView() == view;
	}

	public abstract PageBase createPage(int position);

	/**
	 * Called by the hosting page once, before the tab first shows, with the data it loads. Does
	 * nothing unless overridden.
	 */
	public void create(Object data) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page is created on every call; onAttach runs after its view is in the container.
		final PageBase page = createPage(position);
		container.addView(page.getView());
		page.onAttach();
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		final PageBase page = (PageBase) object;
		// The view is removed before onDetach is called.
		container.removeView(page.getView());
		page.onDetach();
	}

}
