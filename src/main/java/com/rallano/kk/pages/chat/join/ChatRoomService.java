/*
 * Abstract room data service with a lazily created shared instance, where getInstance builds a
 * RoomApi on first use. Results reach callers only through the callback each method takes, and
 * getCurrentUserId gives subclasses the logged-in user's id.
 */
package com.rallano.kk.pages.chat.join;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.chat.dispatch.RoomSettings;

import java.util.List;

/**
 * 聊天室数据服务接口
 */
public abstract class ChatRoomService {

	/**
	 * Public and non-final, so assigning it before the first getInstance call replaces the RoomApi
	 * default.
	 */
	public static ChatRoomService instance;

	public static ChatRoomService getInstance() {
		if (instance == null) {
			synchronized (ChatRoomService.class) {
				// The second null check inside the lock stops two threads that both saw null from
				// creating two instances.
				if (instance == null) {
					instance = new RoomApi();
				}
			}
		}
		return instance;
	}

	protected ChatRoomService() {
	}

	/**
	 * The join handlers in this package cast the result to JSONObject and parse it with
	 * RoomApi.parseRoomInfo.
	 */
	public abstract void joinRoomWithCallback(int roomId,
			ResultCallback2 joinResponseHandler, boolean forceRefresh);

	public abstract void joinRoom(int roomId,
			ErrorDataCallback accessResponseHandler);

	public abstract void fetchRoomPage(int type, int page, int pageSize, ErrorDataCallback handler);

	public abstract void fetchRoomPageByType(int type, int roomType, int page,
			ErrorDataCallback handler);

	public abstract void closeRoom(int roomId, ErrorDataCallback callback);

	public abstract void fetchRoom(int groupId, ErrorDataCallback handler);

	public abstract void createRoom(RoomSettings settings, ErrorDataCallback handler);

	public abstract void fetchRoomInfo(int currentRoomId, int type,
			ErrorDataCallback errorDataCallback);

	public abstract void inviteUsers(int roomId, List newMembers,
			ErrorDataCallback errorDataCallback);

	/**
	 * Requires a current user to be set on the application.
	 */
	protected int getCurrentUserId() {
		GongHuiApplication app = GongHuiApplication.getInstance();
		return app.getCurrentUser().userId;
	}

}
