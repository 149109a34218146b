/*
 * Swallows long presses on its view: returning true marks the event handled, so no default
 * long-click behaviour follows.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;

class LongClickConsumer implements View.OnLongClickListener {
	final GiftPackDetailPage page;
	
	LongClickConsumer(GiftPackDetailPage page) {
		this.page = page;
	}

	@Override
	public boolean onLongClick(View v) {
		//do nothing, just consume the event
		return true;
	}
}
