package com.rallano.kk.pages.friendfinder.view;

import android.view.View;

/**
 * Listener for the animation show up event in RadarAdapterView.
 * 
 */
public interface OnItemShowUpListener {

	/**
	 * Called when an item has been shown up.
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	void onItemShownUp(RadarAdapterView parent, View view, int position, long id);
	
	/**
	 * Called when all items have been shown up.
	 * @param parent
	 */
	void onShowUpComplete(RadarAdapterView parent);
	
}
