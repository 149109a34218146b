/*
 * Supplies the two tabs of MessageHomePage. Each child page is created once and stored in the home
 * page's pages array, so the lifecycle forwarding there can reach it.
 */
package com.rallano.kk.pages.main.friendlist;

import com.rallano.kk.lib.page.PageAdapter;
import com.rallano.kk.lib.page.PageBase;
import com.rallano.kk.lib.page.SimplePage;

class MessagePagerAdapter extends PageAdapter {

	final MessageHomePage page;

	MessagePagerAdapter(MessageHomePage page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public PageBase createPage(int position) {
		// The array is sized from getCount, 2, on the first request. Later requests return the
		// cached page for that position.
		if (null == page.pages) {
			page.pages = new SimplePage[getCount()];
		}
		if (null != page.pages[position]) {
			return page.pages[position];
		}
		switch (position) {
		case 0: {
			page.pages[position] = new RecentMessagesPage(page.mActivity);
			return page.pages[position];
		}
		case 1: {
			page.pages[position] = new FriendListPage(page.mActivity);
			return page.pages[position];
		}
		default:
			break;
		}
		return page.pages[position];
	}

}
