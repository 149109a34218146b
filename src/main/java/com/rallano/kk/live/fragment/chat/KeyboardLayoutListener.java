/*
 * On every global layout of the dialog view, compares the chat bar's current bottom with
 * savedBottom to report the keyboard as shown or hidden.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LandscapeChatFragment fragment;

    KeyboardLayoutListener(LandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Ignored until inputReady is set. A different bottom means the resized window moved the
        // bar; an equal one means the bar is back at rest.
        if (fragment.inputReady.get()) {
            if (fragment.getBottomY() != fragment.savedBottom) {
                fragment.onKeyboardShown();
            } else {
                fragment.onKeyboardHidden();
            }
        }
    }
}
