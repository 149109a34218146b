/*
 * Album detail page callback that acts only on onAlbumPickCancelled, loading the given album into
 * the page.
 */
package com.rallano.kk.pages.album2;

import com.rallano.kk.pages.album.model.AlbumInfo;

class AlbumChangeHandler implements AlbumSelectionCallback {

    final AlbumDetailPage page;

    AlbumChangeHandler(AlbumDetailPage page) {
        this.page = page;
    }

    @Override
    public void onAlbumPicked(AlbumInfo picked) {
    }

    @Override
    public void onAlbumPickCancelled(AlbumInfo newAlbum) {
        // AlbumRenameCallback calls this with the album whose name it has just updated.
        page.setAlbum(newAlbum);
        page.setAlbumName(newAlbum.name);
        page.refreshAlbum(newAlbum);
    }
}
