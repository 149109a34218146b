/*
 * Listener for the feat-cost confirmation dialog: confirming submits the third-party gift claim,
 * and cancelling changes nothing.
 */
package com.rallano.kk.pages.gift.detail;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class RetryReceiveListener implements ConfirmCancelListener {
	final ThirdKaDetailPage page;
	RetryReceiveListener(ThirdKaDetailPage page) {
		this.page = page;
	}
	
	@Override
	public void onConfirm() {
		page.submitReceive();
	}

	@Override
	public void onCancel() {
		// do nothing
	}
}
