/*
 * Adds title and subtitle texts and an image to BaseCellHolder's views.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;
import android.widget.TextView;

public class TextImageHolder extends BaseCellHolder {
	public TextView title;
	public TextView subtitle;
	public ImageView image;
}
