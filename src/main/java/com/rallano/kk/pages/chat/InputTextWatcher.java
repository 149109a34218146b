package com.rallano.kk.pages.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Send and extension buttons share one slot: send shows while the input has text.
 */
class InputTextWatcher implements TextWatcher {
    final ChatPage page;

    InputTextWatcher(ChatPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            page.mBtnMsgSend.setVisibility(View.VISIBLE);
            page.mIvExtension.setVisibility(View.INVISIBLE);
        } else {
            page.mBtnMsgSend.setVisibility(View.INVISIBLE);
            page.mIvExtension.setVisibility(View.VISIBLE);
        }
    }
}
