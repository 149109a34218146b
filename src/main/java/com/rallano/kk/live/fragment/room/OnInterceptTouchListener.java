/*
 * Hook for ResizeRelativeLayout: returning true takes a down event's gesture away from the
 * layout's children.
 */
package com.rallano.kk.live.fragment.room;

import android.view.MotionEvent;

public interface OnInterceptTouchListener {

    public boolean onInterceptTouch(MotionEvent ev);

}
