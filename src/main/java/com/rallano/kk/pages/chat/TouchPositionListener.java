/*
 * Records where a touch began on a chat item and whether a long press may follow, storing both on
 * the page. The listener returns false for every event, so clicks and long clicks on the view
 * still run.
 */
package com.rallano.kk.pages.chat;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.rallano.kk.pages.chat.bubble.ItemHolder;

class TouchPositionListener implements View.OnTouchListener {
    final ChatPage page;

    TouchPositionListener(ChatPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                page.longPressEnabled = true;
                // Offsets add up while walking parents until a view tagged ItemHolder, whose own
                // offset is still added; a view at left 10 inside a holder at left 0, touched at x
                // 5, gives 15.
                page.touchX = computeLeft(view) + motionEvent.getX();
                page.touchY = computeTop(view) + motionEvent.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel closes the window in which a long press is accepted.
                page.longPressEnabled = false;
                break;
        }
        return false;
    }

    private float computeLeft(View view) {
        if (view == null) {
            return 0;
        }
        float left = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent instanceof View && !(view.getTag() instanceof ItemHolder)) {
            left += computeLeft((View) parent);
        }
        return left;
    }

    private float computeTop(View view) {
        if (view == null) {
            return 0;
        }
        float top = view.getTop();
        ViewParent parent = view.getParent();
        if (parent instanceof View && !(view.getTag() instanceof ItemHolder)) {
            top += computeTop((View) parent);
        }
        return top;
    }
}
