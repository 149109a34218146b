/*
 * Confirm-dialog listener that opens the header's team page on confirm and does nothing on cancel.
 */
package com.rallano.kk.pages.main.guild;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class GuildPageListener implements ConfirmCancelListener {

	final GuildHeaderView header;
	
	GuildPageListener(GuildHeaderView header) {
		this.header = header;
	}
	
	@Override
	public void onConfirm() {
		header.openTeamPage();
	}

	@Override
	public void onCancel() {}
}
