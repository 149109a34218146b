/*
 * Confirm handler for the guild invite question: confirm goes through the header listener to its
 * MemberInfoPage and calls inviteMember; cancel does nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class GuildInviteConfirmListener implements ConfirmCancelListener {
	final MemberInfoHeaderListener owner;

	GuildInviteConfirmListener(MemberInfoHeaderListener owner) {
		this.owner = owner;
	}

	@Override
	public void onConfirm() {
		owner.owner.inviteMember();
	}

	@Override
	public void onCancel() {
	}
}
