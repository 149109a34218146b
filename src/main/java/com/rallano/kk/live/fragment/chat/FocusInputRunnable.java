package com.rallano.kk.live.fragment.chat;

class FocusInputRunnable implements Runnable {
    final LandscapeChatFragment fragment;

    FocusInputRunnable(LandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.inputReady.set(true);
        // Set before requestFocus, so InputFocusChangeListener sees inputActive as true and leaves
        // savedBottom unchanged.
        fragment.inputActive = true;
        fragment.chatInput.requestFocus();
    }
}
