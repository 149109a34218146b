/*
 * When run, hides both the volume and brightness layouts of its widget, using GONE so they take no
 * layout space.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class VolumeBrightHideRunnable implements Runnable {

	final PlayerVolumeBrightWidget owner;

	VolumeBrightHideRunnable(PlayerVolumeBrightWidget owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.volumeLayout.setVisibility(View.GONE);
		owner.brightLayout.setVisibility(View.GONE);
	}

}
