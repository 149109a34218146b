/*
 * Touch listener for the blank area above the landscape chat bar. A press there while the input is
 * active toggles the soft keyboard.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ChatTouchListener implements View.OnTouchListener {
    final LandscapeChatFragment fragment;

    ChatTouchListener(LandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial down of a gesture acts, and only once inputActive is set. Touches
        // before the delayed focus step are therefore ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN && fragment.inputActive) {
            fragment.inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        // Returning false leaves the event unconsumed, so the view's own handling still runs.
        return false;
    }
}
