package com.rallano.kk.pages.album2;

import com.rallano.kk.pages.album.model.AlbumInfo;

/**
 * An album created from the chooser is put first in the list and selected at once; a renamed one
 * is shown with its new name.
 */
class AlbumEventHandler implements AlbumSelectionCallback {

    final AlbumChooserPage page;

    AlbumEventHandler(AlbumChooserPage page) {
        this.page = page;
    }

    @Override
    public void onAlbumPicked(AlbumInfo album) {
        page.adapter.addFirst(album);
        page.selectAlbum(album);
    }

    @Override
    public void onAlbumPickCancelled(AlbumInfo album) {
        page.adapter.notifyDataSetChanged();
    }
}
