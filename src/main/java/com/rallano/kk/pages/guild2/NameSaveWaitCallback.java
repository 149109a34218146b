/*
 * Cancel listener for the wait page shown while a new team name is saved; its cancel hook is
 * empty.
 */
package com.rallano.kk.pages.guild2;

import com.rallano.kk.pages.common.CancelListener;

class NameSaveWaitCallback implements CancelListener {
	final TeamUpdateInfoPage page;

	NameSaveWaitCallback(TeamUpdateInfoPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onCancel() {
	}
}
