/*
 * Cancel callback for enterRoomById; clearing the pending room id makes JoinByIdResponseHandler
 * drop a late response.
 */
package com.rallano.kk.pages.chat.join;

import com.rallano.kk.pages.common.SimpleCallback;

final class PendingRoomCanceler implements SimpleCallback {

	final int roomId;
	
	PendingRoomCanceler(int roomId) {
		this.roomId = roomId;
	}
	
	@Override
	public void onCallback() {
		ChatRoomJoiner.pendingRooms.remove(roomId);
	}
}
