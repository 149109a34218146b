/*
 * Receives the room lookup started by loadRoom and ends its loading state. It then either hands
 * the parsed room to reloadRoom or toasts why the lookup failed.
 */
package com.rallano.kk.service.floatwindow.chat;

import android.widget.Toast;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.join.ChatRoomService;
import com.rallano.kk.pages.chat.join.RoomApi;

import org.json.JSONObject;

/** 房间信息查询回调 */
class RoomInfoCallback implements ResultCallback2<JSONObject> {
	final ChatInputHelper owner;
	RoomInfoCallback(ChatInputHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(JSONObject data, int errorCode, boolean networkError) {
		if(owner.callback != null) {
			owner.callback.hideLoading();
		}
		if (data != null) {
			// Relies on the ChatRoomService instance also implementing RoomApi; otherwise the cast
			// throws ClassCastException.
			RoomInfo roomInfo = ((RoomApi) ChatRoomService.getInstance())
					.parseRoomInfo(data);
			owner.reloadRoom(roomInfo);
			return;
		} else if (networkError){
			Toast.makeText(owner.context, "网络错误", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(owner.context, "房间不存在", Toast.LENGTH_SHORT).show();
		}
	}

}
