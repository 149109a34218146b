/*
 * Error task that LiveChatManager.requestRoomLoad hands to the address loader; running it only
 * posts a status hint through the manager.
 */
package com.rallano.kk.service.floatwindow.chat;

/** 房间地址请求失败时的提示任务 */
class ErrorNotifyTask implements Runnable {
	final LiveChatManager owner;
	ErrorNotifyTask(LiveChatManager owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.showStatus("出错了，请退出房间再重试");
	}
}
