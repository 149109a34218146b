/*
 * Keeps the current user's live-room state in one process-wide instance and sends the room
 * requests. fetchRoom and leaveRoom post uid and rid under DATA. FetchRoomRequest fills the shared
 * room field from the reply, while UPDATE_LIVE_ROOM events replace it outright. A single optional
 * listener is told of both kinds of change. Being in a room just means room is non-null, so
 * leaveRoom clears it before sending instead of waiting for the reply.
 */
package com.rallano.kk.pages.liveroom;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.GameScore;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.event.Event;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventListener;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.KeyPair;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomManager implements EventListener {
	private static LiveRoomManager instance;
	/**
	 * Package-visible so FetchRoomRequest can create and update it; null means not in a room.
	 */
	GameScore room = null;
	/**
	 * Only one listener is held, and setListener replaces any previous one.
	 */
	LiveRoomListener listener = null;

	private LiveRoomManager() {
		// Registering in the constructor ties event delivery to the first getInstance call.
		EventBus.getInstance().register(EventType.UPDATE_LIVE_ROOM, this);
	}

	public static LiveRoomManager getInstance()
	{
		// The lock is taken only while instance is still null, and the inner check keeps two
		// callers from both constructing and registering.
		if (instance == null) {
			synchronized (LiveRoomManager.class) {
				if (instance == null) {
					instance = new LiveRoomManager();
				}
			}
		}
		return instance;
	}

	public void setListener(LiveRoomListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		this.listener = null;
	}

	public void fetchRoom(int rid, ErrorDataCallback callback) {
		try {
			JSONObject data = new JSONObject();
			data.put("uid", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("rid", rid);
			JSONObject json = new JSONObject();
			json.put("DATA", data);
			ActionManager.getInstance().send(new FetchRoomRequest(this, 19, json, callback));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void leaveRoom(int rid, ErrorDataCallback callback) {
		try {
			JSONObject data = new JSONObject();
			data.put("uid", GongHuiApplication.getInstance().getCurrentUser().userId);
			data.put("rid", rid);
			JSONObject json = new JSONObject();
			json.put("DATA", data);
			// Cleared before sending, so isInRoom turns false at once, even if the leave request
			// later fails.
			room = null;
			ActionManager.getInstance().send(new LeaveRoomRequest(this, 21, json, callback));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void sendRoomMessage(int roomId, String textMessage) {
		// Room messages are addressed by KeyPair.of(10, roomId), and sendMessage builds them with
		// the current user's id and nickname.
		sendMessage(KeyPair.of(10, roomId), textMessage);
	}

	public void sendMessage(KeyPair keyPair, String textMessage) {
		ChatMessage message = ChatMessage.fromRecordWithSender(keyPair, GongHuiApplication.getInstance().getCurrentUser().userId,
				GongHuiApplication.getInstance().getCurrentUser().nickName, textMessage, 1);
		ChatMessageManager.getInstance().sendMessage(message, "", null, false);
	}

	public boolean isInRoom() {
		return !hasNoRoom();
	}

	public boolean hasNoRoom() {
		return room == null;
	}

	@Override
	public void onEvent(Event event) {
		switch (event.type) {
		case UPDATE_LIVE_ROOM:
			// The event data is cast unchecked to GameScore, so a null payload also marks the user
			// as out of any room.
			room = (GameScore) event.data;
			if (listener != null) {
				listener.onRoomUpdated(room);
			}
			break;
		default:
			break;
		}
	}

}
