/*
 * Touch handler on the fragment's root layout; it feeds each event to the gesture detector first
 * and turns an unconsumed finger release into a show or hide of the controls.
 */
package com.rallano.kk.live.fragment.vedio;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
    final LiveVideoFragment fragment;

    VideoTouchListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // If sliding does not respond to click events
        if (!fragment.gestureDetector.onTouchEvent(event)) {
            // Only ACTION_UP toggles, and not while the volume and brightness widget reports
            // itself as showing.
            if (MotionEvent.ACTION_UP == event.getAction()) {// Touch the full screen element
                if (fragment.isVolumeWidgetShowing()) {
                    return true;
                }
                // The choice follows controlsVisible, which changes only when an animation ends.
                if (fragment.controlsVisible) { // hide
                    fragment.hideControls();
                } else { // display
                    fragment.showControls();
                }
            }
            // Events the gesture detector did not consume return false, leaving them to other
            // handlers.
            return false;
        }
        return true;
    }
}
