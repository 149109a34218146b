/*
 * Pinch handler for an ImageViewTouch: each callback multiplies the view's current scale by the
 * detector's factor, clamps it and zooms around the gesture focus.
 */
package com.rallano.kk.utils.imagezoom;

import android.view.ScaleGestureDetector;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ImageViewTouch view;

    public ScaleListener(ImageViewTouch imageView) {
        scaleStarted = false;
        this.view = imageView;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        float spanDelta = detector.getCurrentSpan()
                - detector.getPreviousSpan();
        float newScale = view.getScale()
                * detector.getScaleFactor();
        if (view.scaleEnabled) {
            // The first onScale after construction only sets scaleStarted, and frames with no span
            // change are skipped.
            if (scaleStarted && spanDelta != 0.0F) {
                view.userScaled = true;
                // The floor sits 0.1 below the minimum scale, e.g. min 1.0, max 3.0, scale 1.0,
                // factor 0.8 gives 0.8, clamped to 0.9.
                float clampedScale = Math.min(view.getMaxScale(), Math.max(newScale, view
                        .getMinScale() - 0.1F));
                view
                        .zoomTo(clampedScale,
                                detector.getFocusX(),
                                detector.getFocusY());
				view.zoomState = 1;
                view.invalidate();
            } else if (!scaleStarted) {
                scaleStarted = true;
            }
        }
        return true;
    }

    protected boolean scaleStarted;
}
