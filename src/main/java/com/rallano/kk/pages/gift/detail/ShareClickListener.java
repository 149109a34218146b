/*
 * Forwards a click to the page's onRightClick, which opens SharePage with the loaded gift's
 * details.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final GiftPackDetailPage page;

	ShareClickListener(GiftPackDetailPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.onRightClick(v);
	}
}
