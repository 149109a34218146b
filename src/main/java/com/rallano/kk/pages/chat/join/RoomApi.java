/*
 * Builds room requests and sends them through ActionManager. Each public method packs its
 * arguments into a DATA object, puts the endpoint path under URL, and wraps the request in one of
 * the sibling ActionRequest subclasses, which parse the reply and report to the caller's
 * ErrorDataCallback. Replies without payload share sendRequest and RoomActionCallback. List
 * replies come back into parseRoomList and parseRoomInfo to become RoomInfo objects. A created
 * room id is handed on through dispatchRoomCreated rather than delivered directly.
 */
package com.rallano.kk.pages.chat.join;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.dispatch.RoomMode;
import com.rallano.kk.pages.chat.dispatch.RoomSettings;

public class RoomApi extends ChatRoomService {

	/**
	 * ERR THROW: IllegalArgumentException.
	 */
	@Override
	public void fetchRoom(int groupId, ErrorDataCallback callback) {
		if (callback == null)
			throw new IllegalArgumentException("callback cannot be null.");

		// If building the JSON throws JSONException, the stack trace is printed and the callback
		// is never called; the same holds for every method below that catches it.
		try {
			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();

			data.put("user_id", getCurrentUserId());
			// room_type is sent as the string "1" here, while createRoom sends the RoomMode code.
			data.put("room_type", "1");
			data.put("group_id", groupId);

			request.put("DATA", data);
			request.put("URL", "/ghcm/room.create");

			// The reply goes to CreateRoomCallback, so a success arrives as a room id through
			// dispatchRoomCreated.
			CreateRoomCallback action = new CreateRoomCallback(this, 6,
					request, callback);

			ActionManager.getInstance().send(action);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	/**
	 * 创建房间; the reply's room id reaches the callback as fetchRoom's does.
	 */
	@Override
	public void createRoom(RoomSettings settings, ErrorDataCallback callback) {
		try {
			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();

			// user_id is taken from settings.count, not from getCurrentUserId().
			data.put("user_id", settings.count);
			data.put("room_name", settings.name);
			data.put("room_type", settings.roomMode.code);
			data.put("game_id", settings.level);
			// The password flag is sent as 1 or 0 from settings.active; the password text itself
			// comes from settings.label.
			data.put("is_need_password", settings.active ? 1 : 0);
			data.put("password", settings.label);
			data.put("invite_userids", settings.tag);

			request.put("DATA", data);
			request.put("URL", "/ghcm/room.create");

			CreateRoomCallback action = new CreateRoomCallback(this, 6,
					request, callback);

			ActionManager.getInstance().send(action);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	/**
	 * Called by CreateRoomCallback.onResponse; execute runs the CreateRoomNotifier, which then
	 * posts a CreateRoomSuccessTask, so the callback sees the room id only after both TaskRunner
	 * hops.
	 */
	final void dispatchRoomCreated(final int roomId,
			final ErrorDataCallback callback) {
		TaskRunner.execute(new CreateRoomNotifier(this, callback, roomId));
	}

	/**
	 * ERR THROW: IllegalArgumentException.
	 */
	@Override
	public void joinRoom(int roomId, ErrorDataCallback callback) {
		if (roomId <= 0)
			throw new IllegalArgumentException("roomId must be greater than 0.");

		try {
			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();

			data.put("user_id", getCurrentUserId());
			data.put("room_id", roomId);

			request.put("DATA", data);
			request.put("URL", "/ghcm/room.join");

			// A null callback is rejected inside sendRequest, after the JSON has been built.
			sendRequest(request, callback);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	/**
	 * ERR THROW: IllegalArgumentException.
	 */
	@Override
	public void closeRoom(int roomId, ErrorDataCallback callback) {
		if (roomId <= 0)
			throw new IllegalArgumentException("groupId must be greater than 0.");

		try {
			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();

			data.put("user_id", getCurrentUserId());
			data.put("room_id", roomId);

			request.put("DATA", data);
			// Leaving uses the room.quit endpoint; the reply carries no payload and reaches
			// onResult as null.
			request.put("URL", "/ghcm/room.quit");

			sendRequest(request, callback);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	@Override
	public void joinRoomWithCallback(int roomId, ResultCallback2 callback,
			boolean async) {
		// No request is built here: the lookup goes to CacheManager with the current user id, and
		// async is passed through unchanged.
		CacheManager.getInstance().fetchRoomInfo(getCurrentUserId(), roomId,
				callback, async);
	}

	/**
	 * 获取房间成员列表
	 */
	@Override
	public void fetchRoomPage(int roomId, int page, int pageSize,
			ErrorDataCallback callback) {
		// Page and pageSize go into the request unchanged; OnlineUsersCallback parses the reply
		// into ServerEndpoint entries.
		try {
			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();

			data.put("room_id", roomId);
			data.put("page", page);
			data.put("page_size", pageSize);

			request.put("DATA", data);
			request.put("URL", "/ghcm/room.getonlineuser");

			OnlineUsersCallback action = new OnlineUsersCallback(this, 6,
					request, callback);

			ActionManager.getInstance().send(action);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	/**
	 * ERR THROW: IllegalArgumentException.
	 */
	@Override
	public void fetchRoomInfo(int page, int pageSize,
			ErrorDataCallback callback) {
		// Pages count from 1. Worked sizes: a pageSize of -3 becomes 10, 25 stays 25, and 80 is
		// capped to 50 before sending.
		if (page <= 0)
			throw new IllegalArgumentException("pageNo must be greater than 0.");
		if (pageSize <= 0)
			pageSize = 10; // Default page size is 10

		try {
			int pagedPageSize = pageSize > 50 ? 50 : pageSize;

			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();

			data.put("page", page);
			data.put("page_size", pagedPageSize);
			data.put("user_id", getCurrentUserId());

			request.put("DATA", data);
			request.put("URL", "/ghcm/room.favoritylist");

			FavoriteRoomsCallback action = new FavoriteRoomsCallback(this, 6,
					request, callback);

			ActionManager.getInstance().send(action);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	/**
	 * ERR THROW: IllegalArgumentException.
	 */
	@Override
	public void inviteUsers(int roomId, List userIds, ErrorDataCallback callback) {
		if (roomId <= 0)
			throw new IllegalArgumentException("roomId must be greater than 0.");

		try {
			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();

			data.put("user_id", getCurrentUserId());
			data.put("room_id", roomId);

			// Joins the ids with commas and no trailing separator: [3, 7, 12] becomes "3,7,12",
			// and an empty list becomes an empty string.
			StringBuilder userIdsBuilder = new StringBuilder();
			// userIds must be non-null and hold only Integer elements, or the size call or the
			// cast throws.
			int userSize = userIds.size();

			for (int i = 0; i < userSize; i++) {
				userIdsBuilder.append(((Integer) userIds.get(i)).intValue());
				if (i < userSize - 1)
					userIdsBuilder.append(",");
			}

			data.put("invite_userids", userIdsBuilder.toString());

			request.put("DATA", data);
			request.put("URL", "/ghcm/room.invite");

			sendRequest(request, callback);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	/**
	 * A null array gives an empty list, never null; elements are converted by parseRoomInfo in
	 * order.
	 */
	public List parseRoomList(JSONArray groupsInput) {
		List rooms = new ArrayList();
		if (groupsInput != null) {
			int size = groupsInput.length();

			for (int i = 0; i < size; i++) {
				JSONObject groupInput = groupsInput.optJSONObject(i);

				RoomInfo room = parseRoomInfo(groupInput);

				rooms.add(room);
			}
		}

		return rooms;
	}

	/**
	 * Missing keys fall back to 0 for optInt and optLong and to an empty string for optString.
	 * enabled is true for any is_need_password above 0, but closed is true only when is_gaged is
	 * exactly 1, so an is_gaged of 2 gives false.
	 */
	public RoomInfo parseRoomInfo(JSONObject roomInfo) {
		RoomInfo room = new RoomInfo();
		room.roomId = roomInfo.optInt("room_id");
		room.roomName = roomInfo.optString("room_name");
		room.mode = RoomMode.fromCode(roomInfo.optInt("room_type"));
		room.ip = roomInfo.optString("logo_url");
		room.port = roomInfo.optInt("creator_id");
		room.timestamp = roomInfo.optLong("create_time");
		room.enabled = roomInfo.optInt("is_need_password") > 0;
		room.serverId = roomInfo.optString("password");
		room.userId = roomInfo.optInt("game_id");
		room.sign = roomInfo.optString("game_name");
		room.session = roomInfo.optString("welcome_words");
		room.netType = roomInfo.optInt("online_user_count");
		room.autoReconnect = roomInfo.optInt("is_favority") > 0;
		room.status = roomInfo.optInt("role_type");
		room.level = roomInfo.optInt("is_receive_live_notice");
		room.flag = roomInfo.optInt("live_status");
		room.count = roomInfo.optInt("live_creatorId");
		room.label = roomInfo.optString("live_subject");
		room.closed = roomInfo.optInt("is_gaged") == 1;
		room.title = roomInfo.optString("create_logo_url");
		room.notice = roomInfo.optString("create_name");

		return room;
	}

	/**
	 * ERR THROW: IllegalArgumentException.
	 */
	protected void sendRequest(JSONObject request, ErrorDataCallback callback) {
		// Shared by joinRoom, closeRoom and inviteUsers; the request is passed twice, once as the
		// action's input and once so RoomActionCallback can name its URL in a timeout message.
		if (callback == null)
			throw new IllegalArgumentException("callback cannot be null.");

		RoomActionCallback action = new RoomActionCallback(this, 6, request,
				callback, request);

		ActionManager.getInstance().send(action);
	}

	/**
	 * ERR THROW: IllegalArgumentException.
	 */
	@Override
	public void fetchRoomPageByType(int groupId, int page, int pageSize,
			ErrorDataCallback callback) {
		// Same paging rules as fetchRoomInfo: page starts at 1, a pageSize of 0 becomes 10, and
		// anything above 50 becomes 50.
		if (page <= 0)
			throw new IllegalArgumentException("pageNo must be greater than 0.");
		if (pageSize <= 0)
			pageSize = 10; // Default page size is 10

		try {
			int pagedPageSize = pageSize > 50 ? 50 : pageSize;

			JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();

			data.put("page", page);
			data.put("page_size", pagedPageSize);
			data.put("user_id", getCurrentUserId());
			// group_id selects whose rooms are listed; GroupRoomsCallback parses the reply.
			data.put("group_id", groupId);

			request.put("DATA", data);
			request.put("URL", "/ghcm/room.getgrouprooms");

			GroupRoomsCallback action = new GroupRoomsCallback(this, 6, request,
					callback);

			ActionManager.getInstance().send(action);
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}
}
