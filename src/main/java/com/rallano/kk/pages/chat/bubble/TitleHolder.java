/*
 * Adds a title view to TextPairHolder's avatar and two text views.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.TextView;

public class TitleHolder extends TextPairHolder {
	public TextView titleView;
}
