/*
 * Adds an image view to TextPairHolder's avatar and two text views.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;

public class AvatarHolder extends TextPairHolder {
	public ImageView imageView;
}
