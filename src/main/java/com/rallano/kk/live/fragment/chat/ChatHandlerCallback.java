/*
 * Handler callback tied to a LandscapeChatFragment. handleMessage returns false, so the Handler
 * falls back to its own message handling.
 */
package com.rallano.kk.live.fragment.chat;

import android.os.Handler;
import android.os.Message;

class ChatHandlerCallback implements Handler.Callback {
    final LandscapeChatFragment fragment;

    ChatHandlerCallback(LandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
