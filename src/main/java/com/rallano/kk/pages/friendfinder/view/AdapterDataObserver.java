package com.rallano.kk.pages.friendfinder.view;

import android.database.DataSetObserver;

/**
 * The data set observer that makes RadarAdapterView update itself when the data set of the Adapter changes. 
 * 
 */
class AdapterDataObserver extends DataSetObserver {
	final RadarAdapterView radar;
	
	AdapterDataObserver(RadarAdapterView adapterView) {
		radar = adapterView;
	}
	
	@Override
	public void onChanged() {
		// Marks no show-up as in progress, so the reset after hiding can start a new run.
		radar.showUpIndex = -1;
		// If the out animation is still playing, the hide runs only after its duration plus 300
		// ms, rather than restarting it.
		if (radar.itemAnimationOut != null
				&& radar.itemAnimationOut.hasStarted()
				&& !radar.itemAnimationOut.hasEnded()) {
			radar.handler.sendEmptyMessageDelayed(3, radar.itemAnimationOut.getDuration() + 300);
		} else {
			radar.handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onInvalidated() {
		// The next layout removes all children and shows nothing until setAdapter gets a different
		// adapter; the same adapter is ignored.
		radar.layoutPending = true;
		radar.hasAdapterData = false;
		radar.requestLayout();
	}
}
