/*
 * Refresh action for the game-public entry in the grouped message page: removes the tapped entry
 * through the recent-message manager and hides its row notice.
 */
package com.rallano.kk.pages.main.friendlist;

import android.view.View;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.pages.main.message.RecentMessageViewHolder;

class PublicGameDeleteTask implements Runnable {

	final RecentMessagesPage page;
	final RoomInfo item;
	final View view;

	PublicGameDeleteTask(RecentMessagesPage page, RoomInfo item, View view) {
		this.page = page;
		this.item = item;
		this.view = view;
	}

	@Override
	public void run() {
		// The row view's tag must be a RecentMessageViewHolder.
		page.recentMessageManager.deleteMessage(item);
		((RecentMessageViewHolder) view.getTag()).notice.setVisibility(View.GONE);
	}

}
