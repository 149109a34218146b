/*
 * Handles the reply to a zone delete request for ServerListPage. The load-more footer is restored
 * on every reply, while only a non-cache reply shows a toast and removes the zone from the
 * adapter.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.friendfinder.model.SortKey;

class ServerDeleteCallback implements ResultCallback2 {
    final SortKey server;
    final ServerListPage page;

    ServerDeleteCallback(ServerListPage page, SortKey server) {
        this.page = page;
        this.server = server;
    }

    @Override
    public void onResult(Object result, int code, boolean isCache) {
        onDeleted((Void) result, code, isCache);
    }

    public void onDeleted(Void result, int code, boolean isCache) {
        page.showPullToLoadMoreFooter();
        if (!isCache) {
            Toast.makeText(page.context, String.format("已成功删除“%s”", server.label), Toast.LENGTH_SHORT).show();
            // Removal relies on SortKey's equals and takes out only the first matching entry.
            page.serverAdapter.zones.remove(server);
            page.serverAdapter.notifyDataSetChanged();
        }
    }
}
