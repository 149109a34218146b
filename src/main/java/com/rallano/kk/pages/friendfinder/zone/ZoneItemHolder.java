/*
 * Holds the name view of one zone row and the adapter that built it.
 */
package com.rallano.kk.pages.friendfinder.zone;

import android.widget.TextView;

class ZoneItemHolder {

	ZoneItemHolder(ZoneChooserAdapter adapter) {
		this.adapter = adapter;
	}
	
	final ZoneChooserAdapter adapter;
	
	TextView nameView = null;
}
