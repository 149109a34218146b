/*
 * Forwards each load-more request from the list to page.loadMembers with false as its argument.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.lib.ui.LoadMoreListener;

class MemberLoadMoreListener implements LoadMoreListener {

	final GroupMemberListPage page;

	MemberLoadMoreListener(GroupMemberListPage page) {
		this.page = page;
	}

	@Override
	public void onLoadMore() {
		page.loadMembers(false);
	}
}
