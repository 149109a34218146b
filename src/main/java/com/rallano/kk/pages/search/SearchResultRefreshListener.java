/*
 * When a refresh succeeds, calls refreshComplete on the page's inner list if pageIndex is above
 * zero; at zero it calls loadResults instead. onFinished does nothing.
 */
package com.rallano.kk.pages.search;

import com.rallano.kk.lib.ui.DataCallback;

class SearchResultRefreshListener implements DataCallback {
    final SearchResultPage page;

    SearchResultRefreshListener(SearchResultPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        if (page.pageIndex > 0) {
            page.mLvSearchResult.getOverScrollListView().refreshComplete();
        } else {
            page.loadResults();
        }
    }

    @Override
    public void onFinished() {
    }
}
