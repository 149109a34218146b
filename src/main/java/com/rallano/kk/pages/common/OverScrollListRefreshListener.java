/*
 * Maps the container's refresh callbacks onto the page. Success passes the loaded data to
 * onDataLoaded, and finishing calls onRefresh, both with the page's list view.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.lib.ui.DataCallback;

class OverScrollListRefreshListener implements DataCallback {

    final OverScrollListPage page;

    OverScrollListRefreshListener(OverScrollListPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        page.onDataLoaded(page.listView, data);
    }

    @Override
    public void onFinished() {
        page.onRefresh(page.listView);
    }

}
