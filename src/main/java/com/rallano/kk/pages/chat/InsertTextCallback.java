/*
 * Handles emotion picks for the chat input: names of type 1 are appended as text to the end of the
 * message box, and then the text input is shown.
 */
package com.rallano.kk.pages.chat;

import android.text.Editable;

import com.rallano.kk.lib.ui.OnEmotionClickListener;

class InsertTextCallback implements OnEmotionClickListener {
    final ChatPage page;

    InsertTextCallback(ChatPage page) {
        this.page = page;
    }

    @Override
    public boolean onEmotionClick(int type, String name) {
        if (type == 1) {
            Editable editable = page.mEtChatMessage.getText();
            if (editable != null) {
                editable.append(name);
            } else {
                page.mEtChatMessage.setText(name);
            }
            page.showTextInput();
        } else {
            // Other types are left unhandled and return false.
            return false;
        }
        return true;
    }
}
