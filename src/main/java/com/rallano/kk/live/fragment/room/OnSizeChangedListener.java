/*
 * Receives ResizeRelativeLayout's new and old width and height after each size change.
 */
package com.rallano.kk.live.fragment.room;

public interface OnSizeChangedListener {
    void onSizeChanged(int w, int h, int oldw, int oldh);
}
