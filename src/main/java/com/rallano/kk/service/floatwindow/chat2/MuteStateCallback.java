/*
 * Passes the two Booleans of the mute-state Pair to host.updateGagState in first, second order.
 * Errors are ignored.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.util.Pair;

import com.rallano.kk.lib.callback.ErrorDataCallback;

/**
 * Handles the mute/gag state response.
 */
class MuteStateCallback implements ErrorDataCallback {
    final FloatChatWindow host;

    MuteStateCallback(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void onResult(Object o) {
        applyMuteState((Pair) o);
    }

    public void applyMuteState(Pair states) {
        host.updateGagState((Boolean) states.first, (Boolean) states.second);
    }

    @Override
    public void onError(int code, String message) {
    }
}
