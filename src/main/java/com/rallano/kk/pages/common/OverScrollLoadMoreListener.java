package com.rallano.kk.pages.common;

import com.rallano.kk.lib.ui.LoadMoreListener;

class OverScrollLoadMoreListener implements  LoadMoreListener {

    final OverScrollPage page;

    OverScrollLoadMoreListener(OverScrollPage page) {
        this.page = page;
    }

    @Override
    public void onLoadMore() {
        // Forwards load-more requests to the page hook, passing the page's list.
        page.onLoadMore(page.listView);
    }
}
