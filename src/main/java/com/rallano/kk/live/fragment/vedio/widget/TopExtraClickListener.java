/*
 * On click, sends the top widget's listener command 12 with no data and state -1.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class TopExtraClickListener implements View.OnClickListener {

	final PlayerTopWidget owner;

	TopExtraClickListener(PlayerTopWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onCommand(12, null, -1);
	}
}
