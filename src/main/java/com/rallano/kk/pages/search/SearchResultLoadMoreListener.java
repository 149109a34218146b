package com.rallano.kk.pages.search;

import com.rallano.kk.lib.ui.LoadMoreListener;

/**
 * Forwards load-more events to SearchResultPage.loadResults() for the next page.
 */
class SearchResultLoadMoreListener implements LoadMoreListener {
	final SearchResultPage page;

	SearchResultLoadMoreListener(SearchResultPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		page.loadResults();
	}
}
