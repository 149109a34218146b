package com.rallano.kk.service.floatwindow.chat2;

import android.view.View;

/**
 * Hides the extension panel when the input field gains focus.
 */
class InputFocusListener implements View.OnFocusChangeListener {
    final FloatChatWindow host;

    InputFocusListener(FloatChatWindow host) {
        this.host = host;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus closes the panel. Losing focus leaves it as it is.
        if (hasFocus && host.extensionPanel != null) {
            host.extensionPanel.setVisibility(View.GONE);
        }
    }
}
