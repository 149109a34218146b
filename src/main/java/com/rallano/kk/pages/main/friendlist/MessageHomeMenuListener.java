/*
 * Turns the add menu's option positions into pages, in the order MessageHomePage adds the options:
 * 0 finds a friend, 1 starts group creation through the home page, 2 joins a group.
 */
package com.rallano.kk.pages.main.friendlist;

import com.rallano.kk.pages.common.OptionSelectListener;
import com.rallano.kk.pages.contacts.FindFriendPage;
import com.rallano.kk.pages.group.JoinGroupPage;

class MessageHomeMenuListener implements OptionSelectListener {

	final MessageHomePage page;

	MessageHomeMenuListener(MessageHomePage page) {
		this.page = page;
	}

	@Override
	public void onSelect(int position) {
		switch (position) {
		case 0:
			FindFriendPage findFriend = new FindFriendPage(page.mActivity);
			findFriend.showWithData(null, true);
			break;
		case 1:
			page.openCreateGroup();
			break;
		case 2:
			JoinGroupPage joinGroup = new JoinGroupPage(page.mActivity);
			joinGroup.showWithData(null, true);
			break;
		// Any other position is ignored.
		default:
			break;
		}
	}

}
