/*
 * Applies the voice button setup: the label with its icon, touch handling by ChatPage's
 * voiceController, and re-enabling the input-mode switch.
 */
package com.rallano.kk.pages.chat;

import android.text.SpannableString;

/**
 * 在主线程更新语音按钮的文字和触摸监听
 */
class VoiceButtonUpdateRunnable implements Runnable {
    final VoiceInitRunnable outer;
    final SpannableString text;

    VoiceButtonUpdateRunnable(VoiceInitRunnable runnable, SpannableString string) {
        this.outer = runnable;
        this.text = string;
    }

    @Override
    public void run() {
        this.outer.chatPage.mBtnTalking.setText(this.text);
        // VoiceInitRunnable assigns voiceController before posting this runnable, so the listener
        // set here is that controller.
        this.outer.chatPage.mBtnTalking.setTouchListener(outer.chatPage.voiceController);
        this.outer.chatPage.mIvSwitch.setEnabled(true);
    }
}
