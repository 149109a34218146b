/*
 * Answers the reload prompt from ThirdKaDetailPage.confirmReload: confirming requests the same
 * ka_id detail again, and cancelling hides the page.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.DualCallback;

class ReceiveConfirmCallback implements DualCallback {

	final ThirdKaDetailPage page;

	final long kaId;

	ReceiveConfirmCallback(ThirdKaDetailPage page, long kaId) {
		this.page = page;
		this.kaId = kaId;
	}

	@Override
	public void onConfirm() {
		page.loadDetail(kaId);
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}
}
