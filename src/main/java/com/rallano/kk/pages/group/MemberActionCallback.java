/*
 * Confirm listener for one member: confirming calls page.cancelAdmin with the stored member and
 * row position, and cancelling does nothing.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class MemberActionCallback implements ConfirmCancelListener {

	final GroupMemberListPage page;
	final GroupInfo member;
	final int position;

	MemberActionCallback(GroupMemberListPage page, GroupInfo member, int position) {
		this.page = page;
		this.member = member;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		page.cancelAdmin(member, position);
	}

	@Override
	public void onCancel() {
	}
}
