/*
 * Keeps the send button's enabled state and the video controller in step with the landscape chat
 * input as it is edited.
 */
package com.rallano.kk.live.fragment.chat;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final LandscapeChatFragment fragment;

    InputTextWatcher(LandscapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The trimmed text decides both outputs, so input of only spaces disables the button and
        // is passed on as an empty string. Every change, including clearing the input, is
        // forwarded as command 10 with the trimmed text and -1.
        String content = s.toString().trim();
        if (!TextUtils.isEmpty(content)) {
            fragment.sendButton.setEnabled(true);
        } else {
            fragment.sendButton.setEnabled(false);
        }
        // 同步输入内容
        fragment.videoController.onCommand(10, content, -1);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
