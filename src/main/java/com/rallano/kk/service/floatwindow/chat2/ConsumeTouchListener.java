/*
 * Returns true for every touch event, so the view it is attached to consumes all touches and none
 * reach the views beneath it.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes all touch events.
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final FloatChatWindow host;

    ConsumeTouchListener(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
