/*
 * Delayed task posted by showKeyboardDelayed that calls showKeyboard.
 */
package com.rallano.kk.live.fragment.chat;

class ShowKeyboardTask implements Runnable {

    final ChatFragment fragment;

    ShowKeyboardTask(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public void run() {
        fragment.showKeyboard();
    }

}
