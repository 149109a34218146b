package com.rallano.kk.lib.page;

/**
 * Page with a panel area at its bottom (BottomLayoutId) in which input panels are shown through
 * getPageContainer().
 */
public abstract class PanelPage extends BasePage {

	public PanelPage(PageActivity activity) {
		super(activity);
	}
}
