/*
 * A gesture listener that reports a scroll as handled only when its vertical step outweighs its
 * horizontal one.
 */
package com.rallano.kk.common.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class HorizontalScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalCompatibleListView view;
    
    HorizontalScrollGestureListener(HorizontalCompatibleListView view) {
        super();
        this.view = view;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Example: distanceX 3 and distanceY 5 gives true. A tie of 5 and 5 gives false and counts
        // as horizontal.
        return Math.abs(distanceY) > Math.abs(distanceX);
    }
}
