/*
 * Records where a touch began on a chat item and whether a press is in progress, storing both in
 * the shared TouchDragHelper for other code to read. Coordinates are measured from the enclosing
 * list item view, found by walking up parent views until one whose tag is an ItemHolder.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.rallano.kk.pages.chat.bubble.ItemHolder;

class DragTouchListener implements View.OnTouchListener {
    final TouchDragHelper state;

    DragTouchListener(TouchDragHelper state) {
        this.state = state;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down sets dragging and the start point; up or cancel only clears dragging, so downX and
        // downY keep the last press.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.state.dragging = true;
                // A child at left 20 inside an item view at left 0, touched at x 10, gives downX
                // 20 + 0 + 10 = 30.
                this.state.downX = getAbsoluteLeft(view) + motionEvent.getX();
                this.state.downY = getAbsoluteTop(view) + motionEvent.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.state.dragging = false;
                break;
        }
        // Returning false leaves the event unconsumed so the view's own touch handling still runs.
        return false;
    }

    // Sums the offsets of the parents up to the list item view.
    private float getAbsoluteLeft(View view) {
        float left;
        if (view == null) {
            left = 0;
        } else {
            left = view.getLeft();
            ViewParent parent = view.getParent();
            // The item view's own left is still added, but recursion stops there; it also stops at
            // a parent that is not a View.
            if (parent instanceof View && !(view.getTag() instanceof ItemHolder)) {
                left = left + getAbsoluteLeft((View) parent);
            }
        }
        return left;
    }

    private float getAbsoluteTop(View view) {
        float top;
        if (view == null) {
            top = 0;
        } else {
            top = view.getTop();
            ViewParent parent = view.getParent();
            if (parent instanceof View && !(view.getTag() instanceof ItemHolder)) {
                top = top + getAbsoluteTop((View) parent);
            }
        }
        return top;
    }
}
