/*
 * Adds a content view to TextPairHolder's avatar and two text views.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.View;

public class BaseCellHolder extends TextPairHolder {
	public View contentView;
}
