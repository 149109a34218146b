/*
 * Final hop: reads the notifier's callback and roomId and calls onResult with the room id.
 */
package com.rallano.kk.pages.chat.join;

class CreateRoomSuccessTask implements Runnable{

	final CreateRoomNotifier task;
	
	CreateRoomSuccessTask(CreateRoomNotifier task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.callback.onResult(task.roomId);
	}
	
}
