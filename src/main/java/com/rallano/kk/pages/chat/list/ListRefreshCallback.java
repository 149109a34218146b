/*
 * Bridges the container's refresh listener to a list page: each success signal calls the page's
 * onRefresh, and the finished signal is ignored.
 */
package com.rallano.kk.pages.chat.list;

import com.rallano.kk.lib.ui.DataCallback;

class ListRefreshCallback implements DataCallback {
    final ListPageBase page;

    ListRefreshCallback(ListPageBase page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        page.onRefresh();
    }

    @Override
    public void onFinished() {

    }

}
