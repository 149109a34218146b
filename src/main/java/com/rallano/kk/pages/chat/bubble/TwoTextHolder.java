/*
 * Holds title and subtitle text views under ItemHolder, with no avatar.
 */
package com.rallano.kk.pages.chat.bubble;

import android.widget.TextView;

public class TwoTextHolder implements ItemHolder {
	public TextView titleView;
	public TextView subtitleView;
}
