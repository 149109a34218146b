/*
 * Retry dialog callback for the quit page: confirming sends the quit info request again, and
 * cancelling hides the page.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.DualCallback;

class QuitGuildRetryListener implements DualCallback {

	final QuitGuildPage page;

	QuitGuildRetryListener(QuitGuildPage page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		page.requestQuitInfo();
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}

}
