/*
 * Callback given to the loading dialog while the privilege setting is fetched; it hides the
 * privilege page.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.SimpleCallback;

class PrivilegeReloadListener implements SimpleCallback {

	final PrivilegePage page;

	PrivilegeReloadListener(PrivilegePage page) {
		this.page = page;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}

}
