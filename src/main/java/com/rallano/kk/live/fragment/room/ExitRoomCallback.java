/*
 * Callback for LiveRoomManager.leaveRoom, issued from LiveRoomFragment.onDestroy. Success and
 * error each only report an event keyed by the anchor id, and nothing is shown to the user.
 */
package com.rallano.kk.live.fragment.room;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;

/**
 * 退出聊天室回调
 */
class ExitRoomCallback implements ErrorDataCallback {

	final LiveRoomFragment fragment;

	ExitRoomCallback(LiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		// The cast to Void lets null through; the value is not used.
		onExitSuccess((Void) result);
	}

	public void onExitSuccess(Void result) {
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_exit_chat_room_succ`"
				+ fragment.anchorId + "``");
	}

	@Override
	public void onError(int errorCode, String message) {
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_exit_chat_room_fail`"
				+ fragment.anchorId + "``");
	}
}
