/*
 * Handles the room lookup started by ChatRoomJoiner.enterRoomById. It closes the dialog and drops
 * the result if the room is no longer pending; otherwise it parses the JSON into a RoomInfo,
 * caches the room's name and starts the access step through joinRoom.
 */
package com.rallano.kk.pages.chat.join;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

final class JoinByIdResponseHandler implements ResultCallback2 {

	final PageActivity activity;

	final ErrorDataCallback callback;

	final int roomId;

	JoinByIdResponseHandler(PageActivity activity, int roomId,
			ErrorDataCallback callback) {
		this.activity = activity;
		this.roomId = roomId;
		this.callback = callback;
	}

	@Override
	public void onResult(Object data, int errorCode, boolean reachedServer) {
		// errorCode is not consulted; only data and reachedServer pick the branch.
		handleJoinResponse((JSONObject) data, errorCode, reachedServer);
	}

	public void handleJoinResponse(JSONObject data, int errorCode,
			boolean reachedServer) {
		AppUtils.closeDialog(activity);
		Object page = ChatRoomJoiner.pendingRooms.remove(roomId);
		if (page != null) {
			if (data != null) {
				// The cast relies on getInstance returning a RoomApi, which holds unless the
				// static instance was replaced.
				RoomInfo room = ((RoomApi) ChatRoomService
						.getInstance()).parseRoomInfo(data);

				// The room's name is cached before joining.
				ChatRoomJoiner.cacheRoomName(room.roomId, room.roomName);
				// joinRoom re-marks the room as pending and opens a new dialog, because this
				// handler has just removed the mark.
				ChatRoomJoiner.joinRoom(activity, room, callback);
			} else if (reachedServer) {
				Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(activity, "房间不存在", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
