/*
 * Adds a title text and an image to BaseCellHolder's shared views.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageCaptionHolder extends BaseCellHolder {
	public TextView title;
	public ImageView image;
}
