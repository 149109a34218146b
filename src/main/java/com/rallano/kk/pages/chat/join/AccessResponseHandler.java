/*
 * Finishes the access step of joining a known RoomInfo. On both success and error it closes the
 * loading dialog, then acts only if the room id was still pending in ChatRoomJoiner.pendingRooms,
 * so a dialog cancel that already removed it suppresses the result. On success it notifies the
 * caller, updates the room's fields, opens VoiceRoomPage and posts ROOM_CHAT_ACCESS_SUCCESS.
 */
package com.rallano.kk.pages.chat.join;

import android.widget.Toast;

import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.room.VoiceRoomPage;

final class AccessResponseHandler implements ErrorDataCallback {

	final PageActivity activity;

	final ErrorDataCallback callback;

	final RoomInfo room;

	AccessResponseHandler(PageActivity activity, RoomInfo room,
			ErrorDataCallback callback) {
		this.activity = activity;
		this.room = room;
		this.callback = callback;
	}

	@Override
	public void onResult(Object data) {
		// The success data is cast to Void, so only null is expected here.
		handleAccessSuccess((Void) data);
	}

	public void handleAccessSuccess(Void data) {
		com.rallano.kk.utils.AppUtils.closeDialog(activity);
		// The removal both checks and clears the pending entry, so a second response for the same
		// room does nothing.
		Object page = ChatRoomJoiner.pendingRooms.remove(room.roomId);
		if (page != null) {
			if (callback != null) {
				callback.onResult(null);
			}
			// Mutates the shared RoomInfo before the page opens: netType goes up by one, and
			// status is reset to 0 when isStatusReady holds.
			room.netType++;
			if (room.isStatusReady()) {
				room.status = 0;
			}
			VoiceRoomPage roomPage;

			roomPage = new VoiceRoomPage(activity, room.roomId);

			roomPage.showWithData(null, true);
			EventBus.getInstance().post(
					EventType.ROOM_CHAT_ACCESS_SUCCESS, null);
		}

	}

	@Override
	public void onError(int event, String data) {
		com.rallano.kk.utils.AppUtils.closeDialog(activity);
		Object page = ChatRoomJoiner.pendingRooms.remove(room.roomId);
		if (page != null) {
			// Error 250001 still opens the room page, while any other error shows the server text
			// as a toast; the callback hears the error in both cases.
			if (event == 250001) {
				// 该错误码时直接打开房间页面
				new VoiceRoomPage(activity, room.roomId).showWithData(null,
						true);
			} else {
				Toast.makeText(activity, data, Toast.LENGTH_SHORT).show();

			}
			if (callback != null) {
				callback.onError(event, data);
			}
		}

	}

}
