package com.rallano.kk.live.fragment.chat;

class FocusInputRunnable implements Runnable {
    final LandscapeChatFragment fragment;

    FocusInputRunnable(LandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.inputReady.set(true);
        // Set after requestFocus, so InputFocusChangeListener still sees inputActive as false and
        // captures the resting savedBottom when this gives the input its focus.
        fragment.chatInput.requestFocus();
        fragment.inputActive = true;
    }
}
