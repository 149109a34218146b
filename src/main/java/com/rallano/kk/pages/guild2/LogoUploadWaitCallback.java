/*
 * Cancel listener for the wait page shown during the logo upload; its cancel hook is empty.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.CancelListener;

class LogoUploadWaitCallback implements CancelListener {
	final TeamUpdateInfoPage page;

	LogoUploadWaitCallback(TeamUpdateInfoPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onCancel() {
	}
}
