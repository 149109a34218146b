/*
 * Records the resting bottom edge of the chat bar when the input gains focus, before the keyboard
 * session is marked active.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.View;

class InputFocusChangeListener implements View.OnFocusChangeListener {
    final LandscapeChatFragment fragment;

    InputFocusChangeListener(LandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When FocusInputRunnable calls requestFocus, inputActive is still false, so savedBottom
        // is captured then. Later focus gains while active leave the saved value untouched.
        if (hasFocus && !fragment.inputActive) {
            fragment.inputReady.set(true);
            fragment.savedBottom = fragment.getBottomY();
        }
    }
}
