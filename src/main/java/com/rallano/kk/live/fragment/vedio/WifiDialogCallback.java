package com.rallano.kk.live.fragment.vedio;

import com.rallano.kk.common.ui.DialogCallback;

class WifiDialogCallback implements DialogCallback {
    final LiveVideoFragment fragment;

    WifiDialogCallback(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Plays only on confirm; cancel starts nothing.
     */
    @Override
    public void onConfirm(boolean isChecked) {// Confirm
        fragment.startPlayback();
    }

    @Override
    public void onCancel(boolean isChecked) {// Cancel
    }
}
