/*
 * Callback for LiveRoomManager.fetchRoom, issued from LiveRoomFragment. On success or error it
 * reports an event keyed by the anchor id and shows a system message in the chat fragment.
 */
package com.rallano.kk.live.fragment.room;

import com.rallano.kk.account.GameScore;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;

/**
 * 进入聊天室回调
 */
class EnterRoomCallback implements ErrorDataCallback {
	final LiveRoomFragment fragment;

	EnterRoomCallback(LiveRoomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(Object result) {
		// The result must be a GameScore or the cast throws; onEnterSuccess does not read it.
		onEnterSuccess((GameScore) result);
	}

	public void onEnterSuccess(GameScore result) {
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_enter_chat_room_succ`"
				+ fragment.anchorId + "``");
		// Relies on the fragment's chatFragment, which initPager creates before the room is
		// entered.
		fragment.chatFragment.showSystemMessage("成功进入聊天室");
	}

	@Override
	public void onError(int errorCode, String message) {
		GongHuiApplication.getInstance().getDbHelper().reportQuietly("live_enter_chat_room_fail`"
				+ fragment.anchorId + "``");
		fragment.chatFragment.showSystemMessage("网络异常，请重新进入!");
	}
}
