/*
 * Receives the room state after a fetch reply or an UPDATE_LIVE_ROOM event.
 */
package com.rallano.kk.pages.liveroom;

import com.rallano.kk.account.GameScore;

public interface LiveRoomListener {
	public void onRoomUpdated(GameScore room);
}
