package com.rallano.kk.utils.imagezoom;

/**
 * Told when a drag on an ImageViewTouch ends: the bounds of the zoomed image on the screen, or all
 * zeros when the image is not zoomed in.
 */
public interface OnDrawableScrollListener {

    void onDragEnded(float x, float y, float width, float height);
}
