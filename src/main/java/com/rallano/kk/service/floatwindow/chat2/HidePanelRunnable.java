/*
 * Hides host.roomTipView when it exists, and does nothing when that view is null.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

/**
 * Hides the room tip view.
 */
class HidePanelRunnable implements Runnable {
    final FloatChatWindow host;

    HidePanelRunnable(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.roomTipView != null) {
            host.roomTipView.setVisibility(View.GONE);
        }
    }
}
