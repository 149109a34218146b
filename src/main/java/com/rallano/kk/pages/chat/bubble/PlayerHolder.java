/*
 * Adds a PlayButton, a duration text, a cover image and left and right views on top of
 * TextPairHolder's avatar and two text views.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallano.kk.lib.ui.PlayButton;

public class PlayerHolder extends TextPairHolder {
	public PlayButton playButton;
	public TextView durationText;
	public ImageView coverImage;
	public View leftView;
	public View rightView;
}
