/*
 * Sends the chat message when the input method's send action fires, skipping empty text.
 */
package com.rallano.kk.live.fragment.chat;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final ChatFragment fragment;

    EditorActionHandler(ChatFragment chatFragment){
        this.fragment = chatFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            String content = fragment.inputEdit.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                fragment.sendMessage();
            }
        }
        // Returning false leaves the action to default handling as well, even after a send.
        return false;
    }

}
