/*
 * Adds three cell views, which start as null, and title and subtitle texts to ViewHolder.
 */
package com.rallano.kk.pages.chat.bubble;

import android.view.View;
import android.widget.TextView;

public class MultiCellHolder extends ViewHolder {
	public View cells[] = new View[3];
	public TextView titleView;
	public TextView subtitleView;
}
