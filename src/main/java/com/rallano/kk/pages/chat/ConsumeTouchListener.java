/*
 * Touch listener that swallows every touch on its view by returning true, so the view's own touch
 * handling never runs.
 */
package com.rallano.kk.pages.chat;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final ChatPage page;

    ConsumeTouchListener(ChatPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
