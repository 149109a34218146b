package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

/**
 * Hides the voice room tip panel and creates a voice room.
 */
class PanelCloseClickListener implements View.OnClickListener {
    final FloatChatWindow host;

    PanelCloseClickListener(FloatChatWindow host) {
        this.host = host;
    }

    /**
     * The room is created even when the tip view was never set.
     */
    @Override
    public void onClick(View v) {
        if (host.voiceRoomTipView != null) {
            host.voiceRoomTipView.setVisibility(View.GONE);
        }
        host.createVoiceRoom();
    }
}
