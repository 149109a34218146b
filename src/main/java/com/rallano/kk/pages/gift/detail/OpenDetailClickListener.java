/*
 * Forwards a click to the page's onDescribeClick, which on ThirdKaDetailPage opens the gift pack
 * manage page.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;

class OpenDetailClickListener implements View.OnClickListener {

	final GiftPackDetailPage page;
	OpenDetailClickListener(GiftPackDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
		page.onDescribeClick(v);
	}
}
