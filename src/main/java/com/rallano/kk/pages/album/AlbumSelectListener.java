/*
 * Receives the bucket id of the chosen album, which is null for the all-images row.
 */
package com.rallano.kk.pages.album;

public interface AlbumSelectListener {

    public void onAlbumSelected(String bucketId);

}
