/*
 * Reads the current user's saved room history from a private SharedPreferences file. getHistory
 * loads the JSON array text stored under "store_key" through readJsonArray. It then turns each
 * element into a RoomInfo with this class's own parseRoomInfo, which reads different key names
 * than RoomApi's parser.
 */
package com.rallano.kk.pages.chat.join;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.chat.dispatch.RoomMode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomHistoryStore {

	private final int maxHistorySize;

	private final SharedPreferences preferences;

	public RoomHistoryStore(GongHuiApplication application) {
		maxHistorySize = 20;

		StringBuilder keyBuilder = new StringBuilder();
		keyBuilder.append("KKStore_");
		keyBuilder.append("chat_room_history_");
		// The file name ends with the user id, e.g. user 42 gets "KKStore_chat_room_history_42",
		// so each user keeps a separate history.
		keyBuilder.append(application.getCurrentUser().userId);

		this.preferences = application.getSharedPreferences(
				keyBuilder.toString(), Context.MODE_PRIVATE);
	}

	public List getHistory() {
		JSONArray historyInput = readJsonArray(preferences,"store_key");
		// null means nothing is stored or the text could not be parsed, while a stored empty array
		// gives an empty list; callers must handle both.
		if (historyInput == null) {
			return null;
		} else {
			int size = historyInput.length();
			List history = new ArrayList(size);

			for (int i = 0; i < size; i++) {
				JSONObject historyItemInput = historyInput.optJSONObject(i);

				RoomInfo historyItem = parseRoomInfo(historyItemInput);

				history.add(historyItem);
			}

			return history;
		}
	}

    public  JSONArray readJsonArray(SharedPreferences preferences, String key) {
        String s = preferences.getString(key,null);
        if (s != null) {
            try {
                return new JSONArray(s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returns null both when the key is absent and when the stored text is not a JSON array.
        return null;
    }

	protected RoomInfo parseRoomInfo(JSONObject roomInfo) {
		RoomInfo room = new RoomInfo();
		room.roomId = roomInfo.optInt("room_id");
		room.roomName = roomInfo.optString("room_name");
		room.mode = RoomMode.fromCode(roomInfo.optInt("room_type"));
		room.ip = roomInfo.optString("room_logo_url");
		room.port = roomInfo.optInt("creator_id");
		room.timestamp = roomInfo.optLong("create_time");
		// Flags are read with optBoolean, so they are true only for a JSON true or the string
		// "true"; fields not read here keep RoomInfo's defaults.
		room.enabled = roomInfo.optBoolean("is_need_passwd");
		room.serverId = roomInfo.optString("passwd");
		room.netType = roomInfo.optInt("online_user_count");
		room.session = roomInfo.optString("welcome_words");
		room.autoReconnect = roomInfo.optBoolean("isFavority");
		room.userId = roomInfo.optInt("game_id");

		return room;
	}
}
