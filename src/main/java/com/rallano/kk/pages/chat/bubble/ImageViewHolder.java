/*
 * Item holder that exposes only an avatar ImageView.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;

public class ImageViewHolder implements ItemHolder {
	public ImageView avatar;
}
