package com.rallano.kk.pages.friendfinder.view;

import android.os.Handler;
import android.os.Message;

/**
 * A specific Handler that update the UI related to RadarAdapterView.  
 * 
 */
class RadarHandler extends Handler {
	final RadarAdapterView radar;
	
	RadarHandler(RadarAdapterView adapterView) {
		radar = adapterView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Codes: 1 show the next child, 2 reset, 3 hide, 4 start show-up, 5 show-up complete.
		switch (msg.what) {
		case 1:
			// start next show up animation
			radar.showCurrentItem();
			break;

		case 2:
			// reset the layout and the show up index
			radar.resetShowUp();
			break;
			
		case 3:
			// hide the items
			radar.hideItems();
			break;
			
		case 4:
			// schedule the show up of the items
			radar.scheduleShowUp();
			break;
			
		// Posted only by showChild after it checks that the show-up listener is set.
		case 5:
			// all items have shown up
			radar.onItemShowUpListener.onShowUpComplete(radar);
			break;

		default:
			break;
		}
	}
}
