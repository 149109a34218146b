/*
 * Dialog-cancel callback for joinRoom; removing the room's pending mark makes a later
 * AccessResponseHandler result be ignored.
 */
package com.rallano.kk.pages.chat.join;

import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.common.SimpleCallback;

final class PendingJoinCloser implements SimpleCallback {

	final RoomInfo room;

	PendingJoinCloser(RoomInfo room) {
		this.room = room;
	}

	@Override
	public void onCallback() {
		ChatRoomJoiner.pendingRooms.remove(room.roomId);
	}
}
