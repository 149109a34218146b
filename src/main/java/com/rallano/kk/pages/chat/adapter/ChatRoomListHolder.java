/*
 * Holds the child views of one room list row for reuse, plus the owning adapter; subject and
 * liveStatus stay null unless details are shown.
 */
package com.rallano.kk.pages.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatRoomListHolder {
	final ChatRoomListAdapter adapter;
	ImageView logo;
	TextView name;
	TextView label;
	TextView subject;
	TextView liveStatus;

	ChatRoomListHolder(ChatRoomListAdapter adapter) {
		this.adapter = adapter;
	}

}
