/*
 * Callback that hides the privilege page with animation when the confirm dialog invokes it.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.SimpleCallback;

class PrivilegeCloseListener implements SimpleCallback {

	final PrivilegePage page;

	PrivilegeCloseListener(PrivilegePage page) {
		this.page = page;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}

}
