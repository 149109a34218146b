/*
 * Passes the name typed in the name-card dialog to setNameCard for the row position captured when
 * menu option 7 opened it.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.personal.NameResultListener;

final class NameCardInputListener implements NameResultListener {

	final GroupMemberListPage page;
	final int position;

	NameCardInputListener(GroupMemberListPage groupMemberListPage, int position) {
		this.page = groupMemberListPage;
		this.position = position;
	}

	@Override
	public void onNameSubmitted(String name) {
		page.setNameCard(position, name);
	}
}
