/*
 * Scrolls the friend list to the first row whose catalog starts with the letter touched on the
 * side bar.
 */
package com.rallano.kk.pages.main.friendlist;

import com.rallano.kk.lib.ui.OnStringSelectedListener;

class SideBarListener implements OnStringSelectedListener {
	final FriendListPage page;

	SideBarListener(FriendListPage page) {
		this.page = page;
	}

	@Override
	public void onStringSelected(String s) {
		// 该字母首次出现的位置
		int position = page.adapter.getPositionForSection(s
				.charAt(0));
		if (position != -1) {
			// The adapter index becomes a ListView position by adding headerCount. For example, a
			// first "C" at index 4 selects position 7. A result of -1 leaves the list where it is.
			page.listView.setSelection(position + FriendListPage.headerCount);
		}

	}
}
