/*
 * Bound to one chosen member's user id. Confirming the dialog asks GuildActions to transfer the
 * guild to that user, and cancelling changes nothing.
 */
package com.rallano.kk.pages.guild;

import com.rallano.kk.pages.common.ConfirmCancelListener;
import com.rallano.kk.pages.remote.GuildActions;

class TransferConfirmListener implements ConfirmCancelListener {
	
	final TransferGuildPage page;
	final int userId;
	
	
	TransferConfirmListener(TransferGuildPage page, int userId) {
		this.page = page;
		this.userId = userId;
	}

	@Override
	public void onConfirm() {
		GuildActions.transferGuild(page.getActivity(), this.userId);
	}

	@Override
	public void onCancel() {
		//do nothing
	}
	
}
