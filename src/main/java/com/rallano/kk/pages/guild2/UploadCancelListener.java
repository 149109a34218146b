/*
 * Cancel callback passed to the loading page shown during a team logo upload; it keeps a reference
 * to that page.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.CancelListener;

class UploadCancelListener implements CancelListener {
	final TeamManagePage page;

	UploadCancelListener(TeamManagePage page) {
		this.page = page;
	}
	@Override
	public void onCancel() {
	}
}
