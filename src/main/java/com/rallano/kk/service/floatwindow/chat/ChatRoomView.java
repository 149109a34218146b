package com.rallano.kk.service.floatwindow.chat;

import com.rallano.kk.livemedia.MediaChannel;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;

/** 房间语音状态回调 */
	public interface ChatRoomView {
		/** 房间内说话音量更新 */
		void onProgress(MediaChannel channel, int level, int effects);

		/** 房间info改变了,可以更新ui来反映改变 */
		void onRoomChanged(RoomInfo roomInfo);

		/** 设置视图的载入状态 */
		void setLoading(boolean loading);
		/** 被动退出房间 */
		void onRoomQuit(String roomName);
		/** 房间被解散 */
		void onRoomDismissed(String roomName);

		/** 显示提示文字 */
		void showHint(String hint);

	}
