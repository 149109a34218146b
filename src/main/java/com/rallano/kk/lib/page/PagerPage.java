package com.rallano.kk.lib.page;

/**
 * Stack page whose content is a ViewPager of tabs; the class annotation names the pager.
 */
public abstract class PagerPage extends BasePage {

	public PagerPage(PageActivity activity) {
		super(activity);
	}
}
