/*
 * Forwards the result list's load-more event to SearchHomePage.search(), which requests the next
 * page of results.
 */
package com.rallano.kk.pages.search;

import com.rallano.kk.lib.ui.LoadMoreListener;

class SearchHomeLoadMoreListener implements LoadMoreListener {
	final SearchHomePage page;

	SearchHomeLoadMoreListener(SearchHomePage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		page.search();
	}
}
