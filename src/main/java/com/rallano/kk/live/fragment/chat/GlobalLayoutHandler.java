/*
 * While layoutWatching is set, infers keyboard visibility on each layout pass: a bar shifted away
 * from lastBottom means shown, and a bar back at lastBottom means hidden.
 */
package com.rallano.kk.live.fragment.chat;

import android.view.ViewTreeObserver;

class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {
    final ChatFragment fragment;

    GlobalLayoutHandler(ChatFragment chatFragment){
        this.fragment = chatFragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.layoutWatching.get()) {
            if (fragment.getBottomY() != fragment.lastBottom) {
                fragment.onKeyboardShown();
            } else {
                fragment.onKeyboardHidden();
            }
        }
    }

}
