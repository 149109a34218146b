/*
 * Builds FloatChatWindow's voiceRoomController over a VoiceRecordView that wraps listWrapper,
 * makes the window its file listener, and only then posts a TalkModeRunnable through TaskRunner.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.chat.voice.VoiceRecordController;
import com.rallano.kk.pages.chat.voice.ui.VoiceRecordView;

class VoicePlayerInitTask implements Runnable {
    final FloatChatWindow chatWindow;

    VoicePlayerInitTask(FloatChatWindow window) {
        this.chatWindow = window;
    }

    @Override
    public void run() {
        chatWindow.voiceRoomController = new VoiceRecordController(chatWindow.context, new VoiceRecordView(
                chatWindow.listWrapper, true));
        chatWindow.voiceRoomController.setFileListener(chatWindow);
        TaskRunner.post(new TalkModeRunnable(this));
    }
}
