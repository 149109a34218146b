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
     * gameSelected is set first, so this page's hide uses the default animation; like
     * ChooseZonePage, the page closes before the listener gets the pick.
     */
    public void onGameSelected(SortKey game) {
        page.gameSelected = true;
        page.hideAnimated(true);
        if (page.listener != null) {
            page.listener.onResult(game);
        }
    }
}
