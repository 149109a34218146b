/*
 * Page for PageContainer, whose onShow and onHide hooks do nothing unless overridden.
 */
package com.rallano.kk.lib.page;

public abstract class SimplePage extends PageBase {

	public SimplePage(PageActivity activity) {
		super(activity);
	}

	public void onShow(Object data) {

	}

	public void onHide() {

	}

}
