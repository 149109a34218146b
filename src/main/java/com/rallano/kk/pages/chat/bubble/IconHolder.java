/*
 * Holds one avatar image view; TextPairHolder and ProgressHolder build on it.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.ImageView;

public class IconHolder implements ItemHolder {
	public ImageView avatar;
}
