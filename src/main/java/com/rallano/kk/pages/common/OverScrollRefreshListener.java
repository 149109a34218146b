/*
 * Turns container refresh events into page hooks. A successful refresh calls onRefresh and then
 * marks the list's refresh complete, and the finished event calls onFirstLoad.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.lib.ui.DataCallback;

class OverScrollRefreshListener implements DataCallback {

    final OverScrollPage page;

    OverScrollRefreshListener(OverScrollPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object result) {
        page.onRefresh(page.listView, result);
        page.mListViewContainer.getOverScrollListView().refreshComplete();
    }

    @Override
    public void onFinished() {
        page.onFirstLoad(page.listView);
    }
}
