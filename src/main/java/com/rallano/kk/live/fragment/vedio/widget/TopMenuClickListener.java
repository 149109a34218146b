/*
 * On click, sends the top widget's listener command 1 with no data and state -1.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class TopMenuClickListener implements View.OnClickListener {

	final PlayerTopWidget owner;

	TopMenuClickListener(PlayerTopWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onCommand(1, null, -1);
	}
}
