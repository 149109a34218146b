package com.rallano.kk.service.floatwindow.chat.data;

import android.content.Context;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.db.MessageStore;

/**
 * The float windows' chat data: conversations of the current user.
 */
public class FloatChatDataManager {

	private static FloatChatDataManager instance;

	public static synchronized FloatChatDataManager getInstance(Context context) {
		if (instance == null) {
			instance = new FloatChatDataManager();
		}
		return instance;
	}

	/**
	 * Deletes the recent messages of one conversation, e.g. type 1 for a group with its group id.
	 */
	public void removeConversation(int type, int targetId) {
		UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
		if (user == null) {
			return;
		}
		MessageStore.getInstance().deleteRecentMessages(type, targetId, user.userId);
	}
}
