/*
 * Shows voice recording progress as a popup holding one TextView, which has an animated wave icon
 * and the duration text. The view and popup are built lazily on the first show and reused after
 * that. Hint and volume updates are ignored.
 */
package com.rallano.kk.service.floatwindow.chat.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.pages.chat.voice.ui.VoiceRecordPresenter;
import com.rallano.kk.service.floatwindow.popup.PopupHelper;

public class VoiceWaveOverlay extends VoiceRecordPresenter {
    /**
     * Null until the first show with a non-null container, then kept so later shows reuse it.
     */
    protected PopupWindow popup;
    private TextView textView;

    public VoiceWaveOverlay(ViewGroup mainLayout) {
        super(mainLayout);
    }

    @Override // com.rallano.kk.pages.chat.voice.ui.VoiceRecordPresenter
    public void setHint(CharSequence charSequence) {
    }

    @Override // com.rallano.kk.pages.chat.voice.ui.VoiceRecordPresenter
    public void setVolume(int volume) {
    }

    /**
     * Builds the TextView only on the first call and returns that same instance afterwards, even
     * for a different context.
     */
    public View createView(Context ctx) {
        if (this.textView == null) {
            this.textView = new TextView(ctx);
            this.textView.setTextSize(20.0f);
            this.textView.setTextColor(ctx.getResources().getColor(R.color.color_ff));
            int padding_h = ctx.getResources().getDimensionPixelSize(R.dimen.float_window_recorder_display_padding);
            this.textView.setPadding(padding_h, 6, padding_h, 6);
            // Sets the wave animation as the left drawable. The check below starts it only when it
            // loads as an AnimationDrawable.
            this.textView.setCompoundDrawablesWithIntrinsicBounds(R.anim.float_voice_play_wave, 0, 0, 0);
            this.textView.setCompoundDrawablePadding(14);
            Drawable[] drawables = this.textView.getCompoundDrawables();
            if (drawables.length > 0 && (drawables[0] instanceof AnimationDrawable)) {
                ((AnimationDrawable) drawables[0]).start();
            }
        }
        return this.textView;
    }

    @Override // com.rallano.kk.pages.chat.voice.ui.VoiceRecordPresenter
    public void setDuration(String duration) {
        // Before the first show no view exists, so a duration set at that point is dropped.
        if (this.textView != null) {
            this.textView.setText(duration);
        }
    }

    @Override // com.rallano.kk.pages.chat.voice.ui.VoiceRecordPresenter
    public void show(ViewGroup container) {
        if (container != null) {
            if (this.popup == null) {
                this.popup = PopupHelper.createPopupWindow(createView(container.getContext()));
                this.popup.setBackgroundDrawable(container.getResources().getDrawable(R.drawable.bg_message_popup));
            }
            // Shown again on every call. The x offset is minus twice the container width, for
            // example -400 for a container 200 pixels wide.
            PopupHelper.showAtAnchor(this.popup, container, -(container.getWidth() * 2));
        }
    }

    @Override // com.rallano.kk.pages.chat.voice.ui.VoiceRecordPresenter
    public void hide(ViewGroup container) {
        // Dismisses only a popup that exists and is showing. The container is checked for null but
        // not otherwise used.
        if (container != null && this.popup != null && this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
