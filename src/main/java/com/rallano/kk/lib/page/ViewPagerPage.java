package com.rallano.kk.lib.page;

/**
 * Stack page whose content is a ViewPager of tabs, named by the class annotation and found with
 * getViewPager().
 */
public abstract class ViewPagerPage extends BasePage {

	public ViewPagerPage(PageActivity activity) {
		super(activity);
	}
}
