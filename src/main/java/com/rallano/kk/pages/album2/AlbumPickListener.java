/*
 * Handles the outcome of the album editor opened from AlbumMainPage. A picked album takes the
 * ownerId of the page's current album, if there is one, then its detail page is opened and a
 * reload is requested. A cancelled pick only requests the reload.
 */
package com.rallano.kk.pages.album2;

import com.rallano.kk.pages.album.model.AlbumInfo;

class AlbumPickListener implements AlbumSelectionCallback {

    final AlbumMainPage page;

    AlbumPickListener(AlbumMainPage page) {
        this.page = page;
    }

    @Override
    public void onAlbumPicked(AlbumInfo album) {
        if (page.getAlbum() != null) {
            // With no current album on the page, the picked album keeps its own ownerId.
            album.ownerId = page.getAlbum().ownerId;
        }
        new AlbumDetailPage(page.activity, page.pageModel).showWithData(album, true);
        // This runs after the detail page is shown. If that page is now on top, the reload waits
        // in pendingRefresh until the main page's next onMessage.
        page.reloadIfActive();
    }

    @Override
    public void onAlbumPickCancelled(AlbumInfo album) {
        page.reloadIfActive();
    }
}
