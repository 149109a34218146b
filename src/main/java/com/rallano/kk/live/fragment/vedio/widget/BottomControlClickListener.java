/*
 * On click, sends the bottom widget's listener command 6 with no data and state -1.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class BottomControlClickListener implements View.OnClickListener {

	final PlayerBottomWidget owner;

	BottomControlClickListener(PlayerBottomWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onCommand(6, null, -1);
	}
}
