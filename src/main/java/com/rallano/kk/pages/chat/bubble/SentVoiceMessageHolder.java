/*
 * Extends ProgressHolder with a duration label, a PlayButton and a left and right view for a voice
 * message row.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.View;
import android.widget.TextView;

import com.rallano.kk.lib.ui.PlayButton;

public class SentVoiceMessageHolder extends ProgressHolder {

    public TextView durationText;
    public PlayButton playButton;
    public View leftView, rightView;
}
