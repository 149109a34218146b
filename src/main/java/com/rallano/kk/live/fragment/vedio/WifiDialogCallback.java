/*
 * Button callback for the non-Wi-Fi warning box. onNegativeClick starts playback through the
 * fragment, and onPositiveClick does nothing, whatever the checkbox state.
 */
package com.rallano.kk.live.fragment.vedio;

import com.rallano.kk.common.ui.MessageBoxCallback;

class WifiDialogCallback implements MessageBoxCallback {
    final LiveVideoFragment fragment;

    WifiDialogCallback(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNegativeClick(boolean isChecked) {// Confirm
        fragment.startPlayback();
    }

    @Override
    public void onPositiveClick(boolean isChecked) {// Cancel
    }
}
