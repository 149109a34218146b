package com.rallano.kk.pages.friendfinder.view;

import android.view.View;

/**
 *Listener for the item click event in RadarAdapterView.
 * 
 */
public interface OnItemClickListener {

	/**
	 * position is the child index, equal to the adapter position; id comes from getItemId.
	 */
	void onItemClick(RadarAdapterView parent, View view, int position, long id);
	
}
