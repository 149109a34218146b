/*
 * RelativeLayout that forwards size changes to an optional listener and lets an optional listener
 * decide interception of each down event. LiveRoomFragment sets the intercept listener while in
 * portrait.
 */
package com.rallano.kk.live.fragment.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ResizeRelativeLayout extends RelativeLayout {

    private OnInterceptTouchListener interceptListener;

    private OnSizeChangedListener sizeChangedListener;

    public ResizeRelativeLayout(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeRelativeLayout(Context context) {
        super(context);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
        this.interceptListener = l;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener l) {
        this.sizeChangedListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super, so the layout's own size handling is done first; with no listener
        // set, the change is not forwarded.
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = super.onInterceptTouchEvent(ev);
        // For ACTION_DOWN with a listener set, the listener's answer replaces the superclass
        // result. Returning true routes the rest of the gesture to this layout's onTouchEvent
        // instead of the children. Other events keep the superclass result.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && interceptListener != null) {
            return interceptListener.onInterceptTouch(ev);
        }
        return result;
    }
}
