package com.rallano.kk.live.fragment.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Portrait chat input: send is enabled only while the trimmed text is not empty.
 */
class ChatTextWatcher implements TextWatcher {
    final ChatFragment fragment;

    ChatTextWatcher(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
