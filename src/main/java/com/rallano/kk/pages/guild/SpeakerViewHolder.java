/*
 * Holds one speaker row's child views so a recycled row can be rebound without new lookups.
 * adapter refers to the adapter that created it.
 */
package com.rallano.kk.pages.guild;

import android.widget.ImageView;
import android.widget.TextView;

class SpeakerViewHolder {
	TextView nameView;
	TextView countView;
	ImageView logoView;
	ImageView selectView;
	final SpeakerListAdapter adapter;
	
	SpeakerViewHolder(SpeakerListAdapter adapter) {
		this.adapter = adapter;
	}
}
