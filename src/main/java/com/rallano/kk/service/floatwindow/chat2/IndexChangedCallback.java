/*
 * Receives a count for FloatChatWindow, sets both history start and end indexes to it, reloads the
 * history and then schedules the delayed voice-switch reset, in that order.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.message.CountListener;

class IndexChangedCallback implements com.rallano.kk.message.CountListener {
    IndexChangedCallback(FloatChatWindow window) {
        this.chatWindow = window;
    }

    @Override
    public void onCount(int i) {
        chatWindow.historyEndIndex = i;
        chatWindow.historyStartIndex = i;
        chatWindow.loadHistory();
        chatWindow.resetVoiceSwitchDelayed();
    }

    final FloatChatWindow chatWindow;

}
