/*
 * Key listener given to the non-Wi-Fi warning box; it returns false for every key, so it never
 * reports a key as handled.
 */
package com.rallano.kk.live.fragment.vedio;

import android.view.KeyEvent;

import com.rallano.kk.common.ui.MessageBoxKeyListener;

class DialogKeyListener implements MessageBoxKeyListener {
    final LiveVideoFragment fragment;

    DialogKeyListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
