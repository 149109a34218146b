/*
 * Receives the zone picked in InstalledGamePage's chain and asks ServerListPage to add it. A null
 * pick, such as a cancel, is ignored.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.pages.friendfinder.model.SortKey;

class ServerPickListener implements PageCallback {
    final ServerListPage page;

    ServerPickListener(ServerListPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result) {
        onServerPicked((SortKey) result);
    }

    public void onServerPicked(SortKey zone) {
        if (zone != null) {
            page.addServer(zone);
        }
    }
}
