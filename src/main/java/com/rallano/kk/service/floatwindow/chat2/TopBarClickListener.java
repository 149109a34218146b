/*
 * Routes top-bar clicks: the left button rejoins the voice room, the exit button leaves the room,
 * and any other view toggles the extension panel.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

import com.rallano.kk.R;

/**
 * Handles top bar and room exit button clicks.
 */
class TopBarClickListener implements View.OnClickListener {
    final FloatChatWindow host;

    TopBarClickListener(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_left: {
                host.rejoinVoiceRoom();
                break;
            }
            case R.id.btn_room_exit: {
                host.exitRoom();
                break;
            }
            // Any id without its own case, including views this listener is attached to later,
            // toggles the extension panel.
            default: {
                host.toggleExtensionPanel();
                break;
            }
        }
    }
}
