/*
 * Holds the title text and expand arrow views of one group row, plus the adapter that built it.
 */
package com.rallano.kk.pages.friendfinder.zone;

import android.widget.ImageView;
import android.widget.TextView;

class ZoneGroupHolder {

	ZoneGroupHolder(ZoneChooserAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ZoneChooserAdapter adapter;
	
	TextView titleView = null;
	ImageView indicatorView = null;
}
