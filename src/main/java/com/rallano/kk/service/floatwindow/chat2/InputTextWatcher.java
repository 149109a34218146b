package com.rallano.kk.service.floatwindow.chat2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Send and extension buttons share one slot: send shows while the input has text.
 */
class InputTextWatcher implements TextWatcher {
    final FloatChatWindow host;

    InputTextWatcher(FloatChatWindow host) {
        this.host = host;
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
            host.sendButton.setVisibility(View.VISIBLE);
            host.extensionButton.setVisibility(View.INVISIBLE);
        } else {
            host.sendButton.setVisibility(View.INVISIBLE);
            host.extensionButton.setVisibility(View.VISIBLE);
        }
    }
}
