/*
 * Adds title, detail and footer texts plus an image to BaseCellHolder's views.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextHolder extends BaseCellHolder {
	public TextView title;
	public TextView detailText;
	public TextView footerText;
	public ImageView image;
}
