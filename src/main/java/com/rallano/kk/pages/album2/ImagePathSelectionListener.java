/*
 * When AlbumPicker reports a chosen bucket, this points LocalAlbumPage's provider at it and then
 * refreshes the image chooser so the chooser reads the new bucket.
 */
package com.rallano.kk.pages.album2;

import com.rallano.kk.pages.album.AlbumSelectListener;

class ImagePathSelectionListener implements AlbumSelectListener {

    final LocalAlbumPage page;

    ImagePathSelectionListener(LocalAlbumPage page) {
        this.page = page;
    }

    @Override
    public void onAlbumSelected(String bucketId) {
        page.provider.setBucketId(bucketId);
        page.mImageChooser.refresh();
    }
}
