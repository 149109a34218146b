/*
 * Relays the container's load-more requests to the page's onLoadMore hook, passing along the
 * page's list view.
 */
package com.rallano.kk.pages.common;

class BottomLoadMoreListener implements com.rallano.kk.lib.ui.LoadMoreListener {

	final BottomOverScrollListPage page;

	BottomLoadMoreListener(BottomOverScrollListPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		page.onLoadMore(page.listView);
	}
}
