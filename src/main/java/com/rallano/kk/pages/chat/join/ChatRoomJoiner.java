/*
 * Drives entering a voice chat room. Each entry point marks the room id as pending in
 * pendingRooms, shows a loading dialog whose cancel callback removes the mark, and asks
 * ChatRoomService to look up or join the room. Response handlers act only if they can still remove
 * the mark, and lookups by id chain into joinRoom with the parsed RoomInfo. It also caches room
 * names per user, opens the create-room page, and decides between reopening, warning or joining.
 */
package com.rallano.kk.pages.chat.join;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.room.CreateRoomPage;
import com.rallano.kk.pages.chat.room.VoiceRoomPage;
import com.rallano.kk.utils.AppUtils;

import java.util.Hashtable;

/**
 * 控制进入聊天室的流程
 */
public class ChatRoomJoiner {

	/**
	 * Keys are boxed room ids; the activity value only serves as a non-null marker, and
	 * Hashtable's methods are synchronized.
	 */
	static Hashtable pendingRooms = new Hashtable();

	// 进入房间
	public static synchronized void joinRoomById(PageActivity activity,
			int roomId, ErrorDataCallback callback) {
		// Marking before the request lets the dialog cancel and the response handler both call
		// remove; whichever runs second gets null and does nothing.
		pendingRooms.put(roomId, activity);
		AppUtils.openDialog(activity, null, new PendingRoomCloser(roomId));
		ChatRoomService.getInstance().joinRoomWithCallback(roomId,
				new JoinResponseHandler(activity, roomId, callback), true);
	}

	/**
	 * Same flow as joinRoomById, but JoinByIdResponseHandler also caches the room name and reports
	 * a missing room with a toast.
	 */
	public static void enterRoomById(PageActivity activity, int roomId,
			ErrorDataCallback callback) {
		pendingRooms.put(roomId, activity);
		AppUtils.openDialog(activity, null, new PendingRoomCanceler(roomId));
		ChatRoomService.getInstance().joinRoomWithCallback(roomId,
				new JoinByIdResponseHandler(activity, roomId, callback), true);
	}

	public static synchronized void joinRoom(PageActivity activity,
			RoomInfo room, ErrorDataCallback callback) {
		// Called again from the lookup handlers after they have cleared the mark, so this re-marks
		// the room for the access step.
		pendingRooms.put(room.roomId, activity);
		AppUtils.openDialog(activity, null, new PendingJoinCloser(room));

		ChatRoomService.getInstance().joinRoom(room.roomId,
				new AccessResponseHandler(activity, room, callback));
	}

	public static void cacheRoomName(int roomId, String roomName) {
		GongHuiApplication app = GongHuiApplication.getInstance();

		// Preferences are kept per user, so the same room id can cache different names under
		// different accounts; commit writes synchronously.
		SharedPreferences prefs = app.getSharedPreferences(
				"KKStore_chat_room_pref_" + app.getCurrentUser().userId, Context.MODE_PRIVATE);
		// The key is the room id as a decimal string; for example, 42 becomes "42".
		prefs.edit().putString(String.valueOf(roomId), roomName).commit();
	}

	public static void confirmLeave(PageActivity activity, boolean closeSelf) {
		if (closeSelf) {
			activity.getPageManager().goBack();
		}

		// CreateRoomPage's selection bundle goes to ResultBundleHandler, which joins the chosen
		// room_id.
		CreateRoomPage page = new CreateRoomPage(activity);
		page.setUserSelection(new ResultBundleHandler(activity));
		page.showWithData(null, true);
	}

	public static void joinOrWarn(PageActivity page, int roomId) {
		// When RoomState reports isDismissed and getMode equals roomId, the room page reopens;
		// when it is dismissed with another id, a warning shows; otherwise it joins only if live
		// media is supported, with errors shown as toasts.
		if (RoomState.getInstance().isDismissed()
				&& roomId == RoomState.getInstance().getMode()) {
			VoiceRoomPage roomPage = new VoiceRoomPage(page, roomId);
			roomPage.showWithData(null, true);
		} else if (RoomState.getInstance().isDismissed()) {
			GongHuiApplication.getInstance()
					.showToast("你已经在另一个开黑房间中");
		} else {
			if (AppUtils.isLiveMediaSupported()) {
				joinRoomById(page, roomId, new ToastCallback());
			}

		}
	}
}
