/*
 * Refresh listener for InstalledGameListPage. Non-null data calls loadGames(false) and null data
 * calls loadGames(true), the same way GroupListPage.onSuccess handles its reloads.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.lib.ui.DataCallback;

class ReloadCallback implements DataCallback {

    final InstalledGameListPage outer;

    ReloadCallback(InstalledGameListPage page) {
        outer = page;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            outer.loadGames(false);
        } else {
            outer.loadGames(true);
        }
    }

}
