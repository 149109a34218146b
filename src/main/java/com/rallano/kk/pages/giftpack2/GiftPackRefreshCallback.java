/*
 * On its callback it closes the gift pack manage page with an animation.
 */
package com.rallano.kk.pages.giftpack2;

import com.rallano.kk.pages.common.SimpleCallback;

class GiftPackRefreshCallback implements SimpleCallback {
	final GiftPackManagePage page;
	
	GiftPackRefreshCallback(GiftPackManagePage page) {
		this.page = page;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}
}
