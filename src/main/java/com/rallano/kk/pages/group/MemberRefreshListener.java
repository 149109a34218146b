/*
 * On pull-to-refresh, reloads page 1 of the member list or the current search, unless the page's
 * groupId is still 0.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.lib.ui.DataCallback;

final class MemberRefreshListener implements DataCallback {

	final GroupMemberListPage page;

	MemberRefreshListener(GroupMemberListPage groupMemberListPage) {
		this.page = groupMemberListPage;
	}

	@Override
	public void onSuccess(Object data) {
		if (page.groupId != 0)
			page.loadMembers(true);
	}

	@Override
	public void onFinished() {
	}
}
