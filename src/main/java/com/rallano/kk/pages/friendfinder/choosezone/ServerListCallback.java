/*
 * Applies the zone-list reply to ServerListPage. A cached reply shows the error view and leaves
 * the list alone. A fresh reply clears any message and replaces the adapter's zones with the new
 * list.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.common.ui.LoadState;
import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

class ServerListCallback implements ResultCallback2 {
    final ServerListPage page;

    ServerListCallback(ServerListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result, int code, boolean isCache) {
        onListLoaded((List) result, code, isCache);
    }

    public void onListLoaded(List list, int code, boolean isCache) {
        if (isCache) {
            page.showMessage(LoadState.ERROR_VIEW, null);
            return;
        }
        page.showMessage(LoadState.NONE, null);
        page.serverAdapter.zones.clear();
        page.serverAdapter.zones.addAll(list);
        page.serverAdapter.notifyDataSetChanged();
        // onDataLoaded hid the right button before the request, so it reappears only when the list
        // is non-empty.
        if (list.size() > 0) {
            page.setRightVisible(true);
        }
    }
}
