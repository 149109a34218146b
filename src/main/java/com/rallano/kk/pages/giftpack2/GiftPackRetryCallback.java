/*
 * A two-way choice for a failed gift pack request: confirm fetches the same pack again, and cancel
 * closes the manage page.
 */
package com.rallano.kk.pages.giftpack2;

import com.rallano.kk.pages.common.DualCallback;

class GiftPackRetryCallback implements DualCallback {
	final GiftPackManagePage page;
	final long kaId;
	GiftPackRetryCallback(GiftPackManagePage page, long kaId) {
		this.page = page;
		this.kaId = kaId;
	}
	
	@Override
	public void onConfirm() {
		page.fetchInfo(kaId);
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}
}
