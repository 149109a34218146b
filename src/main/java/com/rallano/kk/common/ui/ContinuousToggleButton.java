/*
 * A toggle button whose checked state follows the finger instead of flipping on each click: it is
 * checked while pressed and unchecked on release, cancel or outside touch.
 */
package com.rallano.kk.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ToggleButton;

/**
 * has the behavior of both isChecked()=true and isChecked()=false states to be
 * pressed
 */
public class ContinuousToggleButton extends ToggleButton {

    public ContinuousToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContinuousToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContinuousToggleButton(Context context) {
        super(context);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        final int action = event.getAction();
        // Masking drops the pointer-index bits, so multi-touch variants of an action match their
        // base case.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            handled = true;
            setChecked(true /* checked */);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_OUTSIDE:
        case MotionEvent.ACTION_UP:
            handled = true;
            setChecked(false /* checked */);
            break;
        // Only moves are left unhandled; every other action, including extra pointer down and up,
        // is consumed by the default branch.
        case MotionEvent.ACTION_MOVE:
            break;
        default:
            handled = true;
            break;
        }
        // Only ACTION_MOVE reaches the ToggleButton's own handling. Because ACTION_UP is consumed
        // above, the stock click toggle never runs, and the state comes only from the switch.
        return handled ? handled : super.onTouchEvent(event);
    }
}
