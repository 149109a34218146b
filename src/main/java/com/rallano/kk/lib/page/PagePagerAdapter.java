/*
 * PagerAdapter that lets a ViewPager host pages. Each instantiated position gets a page from
 * createPage; its root view is added to the container and onShow is called. Destroying a position
 * removes the view and then calls onHide. The page object itself is the key, matched to a view by
 * its root view. Subclasses still supply getCount.
 */
package com.rallano.kk.lib.page;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 在ViewPager中内嵌page的适配器
 */
public abstract class PagePagerAdapter extends PagerAdapter {

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Called each time the pager needs this position, including positions that were destroyed
		// earlier, so createPage may be called more than once per index.
		PageBase page = createPage(position);
		container.addView(page.getRootView());
		page.onShow();
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		PageBase page = (PageBase) object;
		container.removeView(page.getRootView());
		page.onHide();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((PageBase) object).getRootView() == view;
	}

	/** 创建页面 */
	public abstract PageBase createPage(int index);
}
