/*
 * Turns an asynchronous result into a call to the chat page's updateGagState with the two flags of
 * a Boolean pair; errors are ignored.
 */
package com.rallano.kk.pages.chat;

import android.util.Pair;

import com.rallano.kk.lib.callback.ErrorDataCallback;

class ChatStateCallback implements ErrorDataCallback {

    final ChatPage page;

    ChatStateCallback(ChatPage page) {
        this.page = page;
    }

    @Override
    public void onResult(Object result) {
        // The cast is unchecked, so a result that isn't a Pair throws ClassCastException here.
        handlePair((Pair<Boolean, Boolean>) result);
    }

    @Override
    public void onError(int code, String msg) {
    }

    public void handlePair(Pair<Boolean, Boolean> result) {
        page.updateGagState(result.first, result.second);
    }
}
