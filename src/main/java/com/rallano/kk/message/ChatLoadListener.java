/*
 * Carries a title, a subtitle and three flags across an asynchronous room lookup, then passes the
 * resolved room and those same values unchanged to ChatMessageManager.storeIncoming.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.RoomInfo;

class ChatLoadListener implements ResultListener {
	final ChatMessageManager outer;
	final String title;
	final String subtitle;
	final boolean notify;
	final boolean sync;
	final boolean retry;

	ChatLoadListener(ChatMessageManager outer, String title, String subtitle, boolean notify, boolean sync,
			boolean retry) {
		this.outer = outer;
		this.title = title;
		this.subtitle = subtitle;
		this.notify = notify;
		this.sync = sync;
		this.retry = retry;
	}

	@Override
	public void onResult(RoomInfo group) {
		outer.storeIncoming(group, title, subtitle, notify, sync, retry);
	}
}
