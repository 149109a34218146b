/*
 * Shared state for FloatChatWindow: DragTouchListener writes the press start point and the
 * dragging flag here.
 */
package com.rallano.kk.service.floatwindow.chat2;

class TouchDragHelper {
    final FloatChatWindow owner;
    float downX, downY;
    boolean dragging;

    TouchDragHelper(FloatChatWindow owner) {
        this.owner = owner;
    }

    /**
     * Reads owner.chatAdapter, so it must already be set when this is called.
     */
    final void attachTouchListener() {
        this.owner.chatAdapter.setContentTouchListener(new DragTouchListener(this));
    }
}
