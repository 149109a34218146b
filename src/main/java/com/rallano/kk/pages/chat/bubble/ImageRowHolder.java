/*
 * Adds one image view to ProgressHolder's avatar, progress bar and action button.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;

public class ImageRowHolder extends ProgressHolder {

	public ImageView image;
}
