/*
 * Handles a pick in the emotion selector: only type 1 is acted on, forwarding the text to
 * FloatChatWindow as an idExpand message and then hiding the emotion window.
 */
package com.rallano.kk.service.floatwindow.chat2;

import com.rallano.kk.lib.ui.OnEmotionClickListener;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;

class EmotionSelectListener implements OnEmotionClickListener {
    final EmotionWindow owner;

    EmotionSelectListener(EmotionWindow owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEmotionClick(int type, String text) {
        boolean consumed = false;
        if (type == 1) {
            consumed = true;
            // Type 1 counts as consumed and hides the window even when the selector is null and
            // nothing is sent; other types return false and leave it open.
            if (this.owner.selector != null) {
                this.owner.windowManager.sendData(FloatChatWindow.class, AbstractFloatWindow.idExpand, text);
            }
        }

        if (consumed) {
            this.owner.windowManager.hideWindow(this.owner);
        }
        return consumed;
    }
}
