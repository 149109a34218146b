package com.rallano.kk.utils.imagezoom;

/**
 * Called on every double tap, whether or not double-tap zoom is enabled.
 */
public interface DoubleTapListener {
    /**
     * Called when the view is double tapped.
     */
    public void onDoubleTap();
}
