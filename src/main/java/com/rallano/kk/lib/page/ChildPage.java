package com.rallano.kk.lib.page;

/**
 * Page shown inside another page, e.g. as a tab of a ViewPager; the host calls load once before
 * it first shows.
 */
public abstract class ChildPage extends PageBase {

	public ChildPage(PageActivity activity) {
		super(activity);
	}

	public abstract void load(Object data);
}
