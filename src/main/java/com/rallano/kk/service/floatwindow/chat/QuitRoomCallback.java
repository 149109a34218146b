/*
 * Result callback for the close-room request sent by queryRoomInfo. A failure toasts the server
 * message or a fallback text, and success does nothing.
 */
package com.rallano.kk.service.floatwindow.chat;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;

/** 退出房间回调 */
class QuitRoomCallback implements ErrorDataCallback<Void> {
	final LiveChatManager owner;
	QuitRoomCallback(LiveChatManager owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(int errorCode, String message) {
		Toast.makeText(owner.context, message == null ? "退出房间发生错误" : message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(Void t) {
		
	}

}
