/*
 * Adds title, subtitle and footer texts and an image to ViewHolder's view and progress fields.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;
import android.widget.TextView;

public class TextRowHolder extends ViewHolder {
	public TextView titleView;
	public TextView subtitleView;
	public TextView footerText;
	public ImageView image;
}
