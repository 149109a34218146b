/*
 * Opens the keyboard the first time the input field gains focus.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.View;

class FocusChangeHandler implements View.OnFocusChangeListener {
    final ChatFragment fragment;

    FocusChangeHandler(ChatFragment chatFragment){
        this.fragment = chatFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !fragment.focusHandled) {
            // focusHandled is set here and never cleared, so only the first focus gain can open
            // the keyboard.
            fragment.focusHandled = true;
            if (!fragment.keyboardShown) {
                fragment.showKeyboardDelayed(0);
            }
        }
    }

}
