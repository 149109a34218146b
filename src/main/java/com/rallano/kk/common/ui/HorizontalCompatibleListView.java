/*
 * A list that leaves horizontal drags to its children: it intercepts a touch only when the base
 * list wants to and the gesture detector sees a scroll that is more vertical than horizontal.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.rallano.kk.lib.ui.OverScrollListView;

public class HorizontalCompatibleListView extends OverScrollListView {
    private GestureDetector gestureDetector;

    public HorizontalCompatibleListView(Context context) {
        super(context);
        initGestureDetector(context);
    }

    public HorizontalCompatibleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector(context);
    }
    
    public HorizontalCompatibleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector(context);
    }
    
    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new HorizontalScrollGestureListener(this));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both calls run on every event, so the detector sees the whole gesture even when super
        // declines. Interception needs both to agree, so a horizontal scroll, for which onScroll
        // returns false, stays with the child.
        boolean value = super.onInterceptTouchEvent(ev);
        boolean direction = gestureDetector.onTouchEvent(ev);
        return value && direction;
    }
}
