/*
 * Rotates the gallery's current image by 90 degrees on each click.
 */
package com.rallano.kk.pages.common;

import android.view.View;

class GalleryRotateListener implements View.OnClickListener {

    final GalleryPage page;

    GalleryRotateListener(GalleryPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.gallery.rotateCurrentImage(90.0F);
    }
}
