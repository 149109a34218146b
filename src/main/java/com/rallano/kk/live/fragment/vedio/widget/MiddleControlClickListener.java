/*
 * On click, sends the middle widget's listener command 11 with no data and state -1.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class MiddleControlClickListener implements View.OnClickListener {

	final PlayerMiddleWidget owner;

	MiddleControlClickListener(PlayerMiddleWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onCommand(11, null, -1);
	}
}
