/*
 * Receives the sender profile fetched after a long press and splices an @mention of its nick_name
 * into ChatPage's message box at the caret. It then refocuses the box and shows the soft keyboard.
 */
package com.rallano.kk.pages.chat;

import android.text.TextUtils;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.KeyboardUtils;

import org.json.JSONObject;

/**
 * 取得昵称后在输入框的光标处插入@昵称
 */
class MentionInsertCallback implements ResultCallback2 {
    final MentionLongClickListener holder;

    MentionInsertCallback(MentionLongClickListener listener) {
        this.holder = listener;
    }

    @Override
    public void onResult(Object result, int code, boolean flag) {
        insertMention((JSONObject) result, code, flag);
    }

    public void insertMention(JSONObject jsonObject, int code, boolean flag) {
        String name = jsonObject.optString("nick_name");
        // optString returns an empty string for a missing nick_name, so nothing is inserted in
        // that case.
        if (!TextUtils.isEmpty(name)) {
            int start = this.holder.chatPage.mEtChatMessage.getSelectionEnd();
            name = "@" + name + "\u2005";
            StringBuilder builder = new StringBuilder(name.length()
                    + this.holder.chatPage.mEtChatMessage.length());
            builder.append(this.holder.chatPage.mEtChatMessage.getText().toString());
            // The mention goes in at the end of the current selection, so any selected text is
            // kept, not replaced.
            builder.insert(start, name);
            this.holder.chatPage.mEtChatMessage.setText(builder.toString());
            this.holder.chatPage.mEtChatMessage.requestFocus();
            // setText resets the caret, so it is moved to just after the mention. With text hi,
            // caret 2 and name Bo, the inserted @Bo plus its trailing character has length 4, and
            // the caret lands at 6.
            this.holder.chatPage.mEtChatMessage.setSelection(name.length() + start);
            KeyboardUtils.showSoftInput(this.holder.chatPage.activity);
        }
    }
}
