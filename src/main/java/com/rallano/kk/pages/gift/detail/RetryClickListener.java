/*
 * Forwards a click to the page's onBackClick, which on both subclasses here closes any dialog and
 * hides the page.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final GiftPackDetailPage page;

	RetryClickListener(GiftPackDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.onBackClick(v);
	}
}
