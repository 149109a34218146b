/*
 * Forwards a click to the page's onCodeItemClick, which starts the claim flow on both detail page
 * subclasses here.
 */
package com.rallano.kk.pages.gift.detail;

import android.view.View;

class ReceiveClickListener implements View.OnClickListener {

	final GiftPackDetailPage page;
	
	ReceiveClickListener(GiftPackDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onClick(View v) {
    	page.onCodeItemClick(v);
	}
}
