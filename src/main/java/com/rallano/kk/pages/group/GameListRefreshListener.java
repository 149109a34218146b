/*
 * Pull-to-refresh hook for GameListPage: a non-null refresh payload loads games with fetchNew
 * false, and a null payload passes true. onFinished does nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.lib.ui.DataCallback;

class GameListRefreshListener implements DataCallback {

    final GameListPage page;

    GameListRefreshListener(GameListPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            this.page.loadGames(false);
        } else {
            this.page.loadGames(true);
        }

    }

    @Override
    public void onFinished() {
    }
}
