/*
 * Passes the text from the title dialog to setMemberTitle, using the row position captured when
 * menu option 6 opened it.
 */
package com.rallano.kk.pages.group;

import com.rallano.kk.pages.personal.NameResultListener;

final class TitleInputListener implements NameResultListener {

	final GroupMemberListPage page;
	final int position;

	TitleInputListener(GroupMemberListPage groupMemberListPage, int position) {
		this.page = groupMemberListPage;
		this.position = position;
	}

	@Override
	public void onNameSubmitted(String name) {
		page.setMemberTitle(position, name);
	}
}
