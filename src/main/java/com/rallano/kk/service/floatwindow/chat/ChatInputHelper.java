/*
 * Drives the join flow for a room entered in a chat input. loadRoom shows the loading state and
 * asks ChatRoomService to join with a RoomInfoCallback, which parses the returned JSON and passes
 * the RoomInfo back to reloadRoom for a second join through RoomJoinCallback. cancel tears the
 * flow down.
 */
package com.rallano.kk.service.floatwindow.chat;

import android.content.Context;
import android.widget.EditText;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.join.ChatRoomService;

/**根据房间号加载房间信息并加入房间的辅助类
 */
public class ChatInputHelper{
	final EditText input;
	Context context;
	RoomJoinView callback;

	private PasswordRetryTimer request;

	/**
	 * @param input
	 *            房间号输入框
	 * @param callback
	 *            加载状态回调
	 */
	public ChatInputHelper(EditText input, RoomJoinView callback) {
		this.input = input;
		// Toasts raised by RoomInfoCallback use this context, so it comes from the input view.
		this.context = input.getContext();
		this.callback = callback;
	}

	public void loadRoom(RoomInfo info) {
		if (callback != null) {
			callback.showLoading();
		}
		ChatRoomService.getInstance().joinRoomWithCallback(info.roomId,
				new RoomInfoCallback(this), true);
	}

	final void reloadRoom(RoomInfo info) {
		if (callback != null) {
			callback.showLoading();
		}
		// Joins the room first; RoomJoinCallback receives info to carry on.
		ChatRoomService.getInstance().joinRoom(info.roomId,
				new RoomJoinCallback(this, info));
	}

	
	public void cancel() {
		// The view is dismissed first and loading is hidden last; each step is skipped when its
		// target is null.
		if(callback != null) {
			callback.dismiss();
		}
		if (request != null) {
			request.cancel();
		}
		if (pendingTask != null) {
			TaskRunner.removeCallbacks(pendingTask);
		}
		if (callback != null) {
			callback.hideLoading();
		}
	}


	private ClearPasswordTask pendingTask;

}
