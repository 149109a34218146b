package com.rallano.kk.pages.main.guild;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class GuildPageListener implements ConfirmCancelListener {

	final GuildHeaderView this$0;
	
	GuildPageListener(GuildHeaderView this$0) {
		this.this$0 = this$0;
	}
	
	/**
	 * Confirm opens the team page. Cancel does nothing.
	 */
	@Override
	public void onConfirm() {
		this$0.openTeamPage();
	}

	@Override
	public void onCancel() {}
}
