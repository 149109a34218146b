/*
 * Adapts the container's refresh DataCallback to the page. A successful load calls onDataLoaded
 * and finishing calls onRefresh, both with the list view; the loaded data object is not passed on.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.lib.ui.DataCallback;

class BottomRefreshListener implements DataCallback {

	final BottomOverScrollListPage page;

	BottomRefreshListener(BottomOverScrollListPage page) {
		this.page = page;
	}

	@Override
	public void onSuccess(Object data) {
		page.onDataLoaded(page.container.getOverScrollListView());
	}

	@Override
	public void onFinished() {
		page.onRefresh(page.container.getOverScrollListView());
	}
}
