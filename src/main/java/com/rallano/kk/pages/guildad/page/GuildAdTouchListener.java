/*
 * Consumes every touch on the ad page by returning true, so touches do not reach the views beneath
 * it.
 */
package com.rallano.kk.pages.guildad.page;

import android.view.MotionEvent;
import android.view.View;

class GuildAdTouchListener implements View.OnTouchListener {
	final GuildAdPage page;

	GuildAdTouchListener(GuildAdPage page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
