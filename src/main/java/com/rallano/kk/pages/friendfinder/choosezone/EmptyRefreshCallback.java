/*
 * Callback for the empty-list dialog; when it fires, the zone page is hidden.
 */
package com.rallano.kk.pages.friendfinder.choosezone;

import com.rallano.kk.pages.common.SimpleCallback;

class EmptyRefreshCallback implements SimpleCallback {

	final ChooseZonePage page;
	
	EmptyRefreshCallback(ChooseZonePage arg) {
		super();
		this.page = arg;
	}

	@Override
	public void onCallback() {
		page.hideAnimated(true);
	}
}
