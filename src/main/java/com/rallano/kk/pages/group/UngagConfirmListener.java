/*
 * When the ungag confirmation is accepted, sends an ungag request (type 5) for the captured row
 * through setMemberGag; cancelling does nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.ConfirmCancelListener;

final class UngagConfirmListener implements ConfirmCancelListener {

	final GroupMemberListPage page;
	final int position;

	UngagConfirmListener(GroupMemberListPage groupMemberListPage, int position) {
		this.page = groupMemberListPage;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		page.setMemberGag(position, 5);
	}

	@Override
	public void onCancel() {
	}
}
