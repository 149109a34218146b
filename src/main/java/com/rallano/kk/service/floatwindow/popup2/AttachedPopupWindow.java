/*
 * Popup attached to a view: the popup is built once on first show with a message background, then
 * shown offset from the owner on every show.
 */
package com.rallano.kk.service.floatwindow.popup2;

import android.content.res.Resources;
import android.view.ViewGroup;

import com.rallano.kk.R;
import com.rallano.kk.service.floatwindow.popup.PopupHelper;
import com.rallano.kk.service.floatwindow.chat.voice.VoiceWaveOverlay;

public class AttachedPopupWindow extends VoiceWaveOverlay {
    private final int attachOffsetY;

    public AttachedPopupWindow(ViewGroup owner) {
        super(owner);
        Resources res = owner.getResources();
        this.attachOffsetY = res.getDimensionPixelOffset(R.dimen.popup_window_attach_position_off_y);
    }

    @Override
    public void show(ViewGroup owner) {
        // Without a window token the owner is not attached to a window, so showing is skipped.
        if (owner == null || owner.getWindowToken() == null) {
            return;
        }
        if (this.popup == null) {
            this.popup = PopupHelper.createPopupWindow(createView(owner.getContext()));
            this.popup.setBackgroundDrawable(owner.getResources().getDrawable(R.drawable.bg_message_popup));
        }
        // Shifts left by 1.8 owner widths, truncated: a 100 px wide owner gives xOffset -180; the
        // vertical offset is the dimension read in the constructor.
        int xOffset = -(int) ((owner.getWidth() * 1.8));
        int yOffset = this.attachOffsetY;
        PopupHelper.showAtAnchorOffset(this.popup, owner, xOffset, yOffset);
    }
}
