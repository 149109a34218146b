/*
 * Handles the outcome of joining a room from the recent list. A result is cast to a string and
 * passed to a handler with an empty body. On error it shows a toast and deletes the entry's recent
 * messages from the store for the current user. It then posts a refresh of the main recent list.
 */
package com.rallano.kk.pages.main.friendlist;

import android.widget.Toast;

import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.db.MessageStore;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.utils.ToastUtil;

class RecentMessageJoinCallback implements ErrorDataCallback {

	final RecentMessagesPage page;
	final RoomInfo item;

	RecentMessageJoinCallback(RecentMessagesPage page, RoomInfo item) {
		this.page = page;
		this.item = item;
	}

	@Override
	public void onResult(Object result) {
		// The result must be a String, or the cast throws.
		onEmptyResult((String)result);
	}

	public void onEmptyResult(String tip) {

	}

	@Override
	public void onError(int httpStatus, String responseStr) {
		// When responseStr has length 0, the built-in text is shown instead.
		ToastUtil.showToast(page.mActivity, responseStr.length() > 0 ? responseStr : "房间不存在", Toast.LENGTH_SHORT);
		MessageStore.getInstance().deleteRecentMessages(9, item.channelId, GongHuiApplication.getInstance().getCurrentUser().userId);
		// Posting true asks listeners to reload the main recent list after the store deletion.
		EventBus.getInstance().post(EventType.REFRESH_MAIN_RECENT_MESSAGE_LIST, true);
	}

}
