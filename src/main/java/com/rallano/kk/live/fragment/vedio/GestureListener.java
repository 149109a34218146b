/*
 * Routes touch gestures on the video: a double tap toggles fullscreen, while down and scroll
 * events go to the volume/brightness widget, and its return values are passed back to the
 * GestureDetector.
 */
package com.rallano.kk.live.fragment.vedio;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final LiveVideoFragment fragment;

    GestureListener(LiveVideoFragment f) {
        fragment = f;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        fragment.toggleFullscreen();
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onGestureDown caches the screen size that onGestureScroll uses to choose a side, so it
        // has to run before any scroll.
        return fragment.volumeBrightWidget.onGestureDown(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return fragment.volumeBrightWidget
                .onGestureScroll(e1, e2, distanceX, distanceY);
    }

}
