/*
 * Success task for the address request: when the manager is active, it creates the player if none
 * exists and then starts streaming.
 */
package com.rallano.kk.service.floatwindow.chat;

/** 
 * 房间加载完成后自动播放任务 
 */
class JoinRoomTask implements Runnable {
	final LiveChatManager owner;
	/**
	 * Holds the tier passed by requestRoomLoad, which createPlayer uses as the low-delay maximum
	 * delay.
	 */
	final int roomId;
	JoinRoomTask(LiveChatManager owner, int roomId) {
		this.owner = owner;
		this.roomId = roomId;
	}

	@Override
	public void run() {
		if(owner.active) { /** 有使用，才去创建Player */		
			if (owner.player == null) {
				owner.player = owner.createPlayer(roomId);
			}
			owner.startStreaming();
		}
	}
}
