package com.rallano.kk.pages.album2;

import com.rallano.kk.pages.common.SimpleCallback;

/**
 * Closes the main page when the loading dialog reports its callback.
 */
class AlbumMainRefreshListener implements SimpleCallback {

    final AlbumMainPage page;

    AlbumMainRefreshListener(AlbumMainPage page) {
        this.page = page;
    }

    @Override
    public void onCallback() {
        page.close();
    }
}
