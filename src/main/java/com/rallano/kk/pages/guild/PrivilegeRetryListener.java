/*
 * Retry dialog callback for the privilege page: confirming fetches the setting again, and
 * cancelling hides the page.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.DualCallback;

class PrivilegeRetryListener implements DualCallback {

	final PrivilegePage page;

	PrivilegeRetryListener(PrivilegePage page) {
		this.page = page;
	}

	@Override
	public void onConfirm() {
		page.requestPermission(true);
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}

}
