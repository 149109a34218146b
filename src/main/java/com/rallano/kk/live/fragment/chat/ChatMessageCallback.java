/*
 * Runs on the fragment's handler and appends each queued chat line to the fragment's adapter.
 */
package com.rallano.kk.live.fragment.chat;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;

class ChatMessageCallback implements Handler.Callback {

    final ChatFragment fragment;

    ChatMessageCallback(ChatFragment chatFragment) {
        this.fragment = chatFragment;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            SpannableStringBuilder messageBuff = (SpannableStringBuilder) message.obj;
            fragment.adapter.addMessage(messageBuff);
        }
        // Returning false lets the Handler also run its own handleMessage, which does nothing
        // extra for a plain Handler.
        return false;
    }

}
