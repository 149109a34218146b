/*
 * Last step of a non-type-3 upload: once the new URL is stored, it builds the message's JSON and
 * sends it to the server.
 */
package com.rallano.kk.message;

class UploadDoneTask implements NewMessageListener {
	final UploadTask task;

	UploadDoneTask(UploadTask task) {
		this.task = task;
	}

	@Override
	public void onNewMessage() {
		task.outer.sendToServer(task.outer.buildSendJson(task.session), task.session);
	}
}
