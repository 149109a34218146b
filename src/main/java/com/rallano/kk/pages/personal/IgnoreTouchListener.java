/*
 * Touch listener that returns true for every event, consuming it, so the view it is attached to
 * gets no touches.
 */
package com.rallano.kk.pages.personal;

import android.view.MotionEvent;
import android.view.View;

class IgnoreTouchListener implements View.OnTouchListener {

    final InstalledGameListPage outer;

    IgnoreTouchListener(InstalledGameListPage page) {
        outer = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ignore touch event
        return true;
    }
}
