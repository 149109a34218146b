/*
 * Handles the continue and cancel buttons of the non-Wi-Fi warning. Continue joins the room held
 * in msgStorage.second unless the room state is dismissed, and cancel calls showToast with null.
 * The warning view is then hidden for any clicked id.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pages.chat.join.RoomState;
import com.rallano.kk.service.floatwindow.FloatWindowService;

/**
 * Handles the continue / cancel buttons, then hides the warning view.
 */
class ChatWindowClickListener implements View.OnClickListener {
    final FloatChatWindow host;

    ChatWindowClickListener(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void onClick(View clickedView) {
        int id = clickedView.getId();
        if (id == R.id.btn_continue) {
            // When the room is dismissed, continue skips the join and only hides the warning.
            if (!RoomState.getInstance().isDismissed()) {
                ((FloatWindowService) host.context).getManager().join(host.msgStorage.second, true);
            }
        } else if (id == R.id.btn_cancel) {
            host.showToast(null);
        }
        // Runs for every click, including ids other than the two buttons.
        if (host.nonWifiWarningView != null) {
            host.nonWifiWarningView.setVisibility(View.GONE);
        }
    }
}
