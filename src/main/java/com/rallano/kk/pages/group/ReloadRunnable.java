/*
 * Runnable that only calls page.updateLoadMoreState, so that update can be scheduled.
 */
package com.rallano.kk.pages.group;

class ReloadRunnable implements Runnable {

	final GroupMemberListPage page;

	ReloadRunnable(GroupMemberListPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.updateLoadMoreState();
	}
}
