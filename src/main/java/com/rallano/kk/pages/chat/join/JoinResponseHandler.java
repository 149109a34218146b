/*
 * Handles the room lookup started by ChatRoomJoiner.joinRoomById. When the room is still pending,
 * it parses the JSON into a RoomInfo and hands it to joinRoom without caching the name. When no
 * data arrives, it either shows a toast or reports ROOM_NOT_EXIT to the callback.
 */
package com.rallano.kk.pages.chat.join;

import android.widget.Toast;

import com.rallano.kk.account.RoomError;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

final class JoinResponseHandler implements ResultCallback2 {

	final PageActivity activity;
	
	final int roomId;
	
	final ErrorDataCallback callback;
	
	JoinResponseHandler(PageActivity activity, int roomId, ErrorDataCallback callback) {
		this.activity = activity;
		this.roomId = roomId;
		this.callback = callback;
	}
	
	@Override
	public void onResult(Object data, int errorCode, boolean reachedServer) {
		handleJoinResponse((JSONObject) data, errorCode, reachedServer);
	}
	
	public void handleJoinResponse(JSONObject data, int errorCode,
			boolean reachedServer) {
		AppUtils.closeDialog(activity);
		Object page = ChatRoomJoiner.pendingRooms.remove(roomId);
		if (page != null) {
			if (data != null) {
				RoomInfo room = ((RoomApi) ChatRoomService
						.getInstance()).parseRoomInfo(data);
				// joinRoom re-marks the room as pending, since the removal above cleared it.
				ChatRoomJoiner.joinRoom(activity, room, callback);
			} else if (reachedServer) {
				Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
			} else {
				// The callback can be null, for example when the join comes from
				// ResultBundleHandler.
				if (callback != null) {
					callback.onError(RoomError.ROOM_NOT_EXIT.getCode(), RoomError.ROOM_NOT_EXIT.getMessage());
				}
			}

		}
	}

}
