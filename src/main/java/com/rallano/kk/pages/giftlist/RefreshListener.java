/*
 * Pull-to-refresh callback that reloads the list from page 1, with 20 items per page, as a
 * REFRESH; onFinished does nothing.
 */
package com.rallano.kk.pages.giftlist;

import com.rallano.kk.lib.ui.DataCallback;

class RefreshListener implements DataCallback {
    final GiftPackListPage owner;

    RefreshListener(GiftPackListPage page) {
        super();
        this.owner = page;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(Object data) {
        this.owner.loadPage(1, 20, LoadType.REFRESH);
    }
}
