/*
 * Lets the album editor report a picked album, or a cancelled pick, together with that album.
 */
package com.rallano.kk.pages.album2;

import com.rallano.kk.pages.album.model.AlbumInfo;

public interface AlbumSelectionCallback {

    public void onAlbumPicked(AlbumInfo album);
    public void onAlbumPickCancelled(AlbumInfo album);
}
