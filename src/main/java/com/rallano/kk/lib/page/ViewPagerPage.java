package com.rallano.kk.lib.page;

import android.support.v4.view.ViewPager;

import com.rallano.kk.lib.page.inject.PageViewInjector;

/**
 * Child page, shown in a PageContainer, whose content is a ViewPager of tabs named by the class
 * annotation.
 */
public abstract class ViewPagerPage extends SimplePage {

	public ViewPagerPage(PageActivity activity) {
		super(activity);
	}

	/**
	 * The ViewPager named by the class annotations (the nearest class wins), or null.
	 */
	public ViewPager getViewPager() {
		int id = PageViewInjector.findPagerId(getClass(), ViewPagerPage.class);
		return id != 0 ? (ViewPager) findViewById(id) : null;
	}
}
