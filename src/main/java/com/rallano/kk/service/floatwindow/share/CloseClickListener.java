/*
 * Close-button handler for ShareWindow: a click closes that same window through its window
 * manager.
 */
package com.rallano.kk.service.floatwindow.share;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ShareWindow outer;

    CloseClickListener(ShareWindow window) {
        this.outer = window;
    }

    public void onClick(View view) {
        this.outer.windowManager.closeWindow(this.outer);
    }
}
