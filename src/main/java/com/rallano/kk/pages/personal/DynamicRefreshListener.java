/*
 * Turns the container's refresh success into a refresh load that resets the page index to 1. Its
 * finished callback does nothing.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.lib.ui.DataCallback;

class DynamicRefreshListener implements DataCallback {
	final PersonalDynamicPage page;
	
	DynamicRefreshListener(PersonalDynamicPage page) {
		this.page = page;
	}
	
	@Override
	public void onSuccess(Object data) {
		page.loadData(true);
	}

	@Override
	public void onFinished() {
		//不处理
	}
}
