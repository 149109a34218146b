/*
 * Forwards load-more events to whichever page it was built with. Each constructor sets exactly one
 * of the two fields, and the OverScrollPage field is checked first.
 */
package com.rallano.kk.pages.common;

class OverScrollLoadMoreListener implements com.rallano.kk.lib.ui.LoadMoreListener {

    final OverScrollListPage page;

    final OverScrollPage overScrollPage;

    OverScrollLoadMoreListener(OverScrollListPage page) {
        this.page = page;
        this.overScrollPage = null;
    }

    OverScrollLoadMoreListener(OverScrollPage page) {
        this.page = null;
        this.overScrollPage = page;
    }

    @Override
    public void onLoadMore() {
        if (overScrollPage != null) {
            overScrollPage.onLoadMore(overScrollPage.listView);
            return;
        }
        page.onLoadMore(page.listView);
    }

}
