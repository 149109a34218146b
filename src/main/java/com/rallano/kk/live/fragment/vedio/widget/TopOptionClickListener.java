/*
 * On click, sends command 1 with null data and state -1, as TopMenuClickListener does.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import android.view.View;

class TopOptionClickListener implements View.OnClickListener {

	final PlayerTopWidget owner;

	TopOptionClickListener(PlayerTopWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onCommand(1, null, -1);
	}
}
