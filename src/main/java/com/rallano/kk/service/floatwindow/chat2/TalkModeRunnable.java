/*
 * Resets the talk controls of the chat window reached through VoicePlayerInitTask. It sets the
 * hold-to-talk text, attaches voiceRoomController again as the touch listener, and enables the
 * voice switch.
 */
package com.rallano.kk.service.floatwindow.chat2;

/**
 * Restores the talk button and re-enables the voice switch.
 */
class TalkModeRunnable implements Runnable {
    final VoicePlayerInitTask host;

    TalkModeRunnable(VoicePlayerInitTask host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.chatWindow.talkingButton.setText("按住说话");
        host.chatWindow.talkingButton.setTouchListener(host.chatWindow.voiceRoomController);
        host.chatWindow.voiceSwitchButton.setEnabled(true);
    }
}
