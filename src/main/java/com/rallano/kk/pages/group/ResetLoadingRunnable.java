/*
 * Starts the list container's refresh with startRefresh(true) and disables load-more until a later
 * reply turns it back on.
 */
package com.rallano.kk.pages.group;

class ResetLoadingRunnable implements Runnable {

	final GroupMemberListPage page;

	ResetLoadingRunnable(GroupMemberListPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.mLvContainerMemberList.startRefresh(true);
		page.mLvContainerMemberList.setLoadMoreEnabled(false);
	}
}
