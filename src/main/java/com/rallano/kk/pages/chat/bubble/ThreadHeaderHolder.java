/*
 * Adds a container group plus time and title texts to the fields of ImageViewHolder.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.ViewGroup;
import android.widget.TextView;

public class ThreadHeaderHolder extends ImageViewHolder {
	public ViewGroup container;
	public TextView timeView;
	public TextView titleView;
}
