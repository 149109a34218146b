/*
 * Callback for the loading dialog opened by loadGroups; when it fires, the zone page hides.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.pages.common.SimpleCallback;

class RefreshCallback implements SimpleCallback {

	final ChooseZonePage page;

	RefreshCallback(ChooseZonePage arg) {
		super();
		this.page = arg;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}
	
}
