package com.rallano.kk.pages.friendfinder.view;

import android.view.View;

/**
 * Listener for the click event of each child view in RadarAdapterView.
 * 
 */
class ItemClickListener implements View.OnClickListener {
	
	final RadarAdapterView radar;
	
	ItemClickListener(RadarAdapterView adapterView) {
		this.radar = adapterView;
	}
	
	@Override
	public void onClick(View view) {
		if (radar.onItemClickListener != null) {
			// indexOfChild gives -1 once the view is no longer a child, and such clicks are
			// ignored. The child index doubles as the adapter position.
			int index = radar.indexOfChild(view);
			if (index >= 0) {
				radar.onItemClickListener.onItemClick(radar, view, index, radar.adapter.getItemId(index));
			}
		}
	}
}
