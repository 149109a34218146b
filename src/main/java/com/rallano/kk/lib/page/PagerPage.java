package com.rallano.kk.lib.page;

/**
 * Stack page whose content is a ViewPager of tabs, named by the class annotation and found with
 * getViewPager().
 */
public abstract class PagerPage extends BasePage {

	public PagerPage(PageActivity activity) {
		super(activity);
	}
}
