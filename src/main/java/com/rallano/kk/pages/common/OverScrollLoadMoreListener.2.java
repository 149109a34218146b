package com.rallano.kk.pages.common;

/**
 * Forwards the container's load-more request to the page's onLoadMore.
 */
class OverScrollLoadMoreListener implements com.rallano.kk.lib.ui.LoadMoreListener {

    final OverScrollListPage page;

    OverScrollLoadMoreListener(OverScrollListPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        page.onLoadMore(page.listView);
    }

}
