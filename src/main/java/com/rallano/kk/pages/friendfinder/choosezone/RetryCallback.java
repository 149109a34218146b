/*
 * Buttons of the retry dialog: confirm fetches the zone groups again, cancel hides the zone page.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.pages.common.DualCallback;

class RetryCallback implements DualCallback {

    final ChooseZonePage page;
	
	RetryCallback(ChooseZonePage arg) {
		super();
		this.page = arg;
	}

	@Override
	public void onConfirm() {
		page.loadGroups();
	}

	@Override
	public void onCancel() {
		page.hideAnimated(true);
	}
}
