package com.rallano.kk.service.floatwindow.chat2;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the send button when touching the input field with text.
 */
class InputTouchListener implements View.OnTouchListener {
    final FloatChatWindow host;

    InputTouchListener(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With text present, the send button takes the extension button's
        // place. The extension button goes INVISIBLE and keeps its space.
        if (host.sendButton.getVisibility() != View.VISIBLE && host.inputEditText.length() > 0) {
            host.sendButton.setVisibility(View.VISIBLE);
            host.extensionButton.setVisibility(View.INVISIBLE);
        }
        // Returning false lets the edit text still handle the touch.
        return false;
    }
}
