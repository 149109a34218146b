/*
 * First hop in delivering a created room id: when TaskRunner.execute runs it, it posts a
 * CreateRoomSuccessTask through TaskRunner.post, and that task hands roomId to the callback.
 */
package com.rallano.kk.pages.chat.join;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.concurrent.TaskRunner;

class CreateRoomNotifier implements Runnable{

	final RoomApi api;
	final int roomId;
	final ErrorDataCallback callback;
	
	CreateRoomNotifier(RoomApi api, ErrorDataCallback callback, int roomId) {
		super();
		this.api = api;
		this.callback = callback;
		this.roomId = roomId;
	}

	@Override
	public void run() {
		TaskRunner.post(new CreateRoomSuccessTask(this));
	}
}
