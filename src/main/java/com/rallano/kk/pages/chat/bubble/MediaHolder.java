/*
 * Adds title, subtitle and footer texts, an image and a divider view to BaseCellHolder's content
 * view, avatar and two text views.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MediaHolder extends BaseCellHolder {
	public TextView titleView;
	public TextView subtitleView;
	public TextView footerText;
	public ImageView image;
	public View divider;
}
