package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.lib.page.PageCallback;
import com.rallano.kk.pages.friendfinder.model.SortKey;

class GameSelectListener implements PageCallback {
    final InstalledGamePage page;

    GameSelectListener(InstalledGamePage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result) {
        onGameSelected((SortKey) result);
    }

    /**
     * gameSelected is set before forwarding, so this page's hide uses the default animation; the
     * page is also marked busy.
     */
    public void onGameSelected(SortKey game) {
        page.gameSelected = true;
        page.startRefresh();
        if (page.listener != null) {
            page.listener.onResult(game);
        }
    }
}
