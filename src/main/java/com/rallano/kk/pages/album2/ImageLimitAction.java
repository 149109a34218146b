/*
 * Acts as the back-button filter for the image picker opened by PostAlbumPage. When nothing is
 * selected and the post page has no picked images, it closes the post page and returns true, so
 * the picker skips its own back handling.
 */
package com.rallano.kk.pages.album2;

import java.util.List;

class ImageLimitAction implements ItemSelectionFilter {

    final PostAlbumPage page;

    ImageLimitAction(PostAlbumPage page) {
        this.page = page;
    }

    @Override
    public boolean isSelectable(int count) {
        if (count == 0) {
            List pickedImages = page.getPickedImages();
            if (pickedImages == null || pickedImages.isEmpty()) {
                page.closePage();
                return true;
            }
        }
        // A non-zero count, or existing picked images, returns false, and LocalAlbumPage does its
        // normal back.
        return false;
    }
}
