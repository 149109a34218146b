/*
 * Completes ChatExMenuPage's room fetch. On success it goes back and joins the room with the
 * returned id; on error it only goes back.
 */
package com.rallano.kk.pages.chat.phrase;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.pages.chat.join.ChatRoomJoiner;

/**
 * 附加菜单中打开聊天室的回调
 */
class OpenRoomCallback implements ErrorDataCallback {
	final ChatExMenuPage page;

	OpenRoomCallback(ChatExMenuPage menuPage) {
		this.page = menuPage;
	}

	@Override
	public void onResult(Object result) {
		// The result must be the room id as an Integer.
		onRoomOpened((Integer) result);
	}

	public void onRoomOpened(Integer roomId) {
		page.activity.goBack();
		ChatRoomJoiner.joinRoomById(page.activity, roomId, null);
	}

	@Override
	public void onError(int code, String message) {
		page.activity.goBack();
	}
}
