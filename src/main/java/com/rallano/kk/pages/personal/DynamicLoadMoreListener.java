/*
 * Passes the list's load-more signal to the page as a non-refresh load, which advances its page
 * index.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.lib.ui.LoadMoreListener;

class DynamicLoadMoreListener implements LoadMoreListener {
	final PersonalDynamicPage page;
	
	DynamicLoadMoreListener(PersonalDynamicPage page) {
		this.page = page;
	}
	
	@Override
	public void onLoadMore() {
		page.loadData(false);
	}
}
