/*
 * Stores the last chat room chosen for each caller-supplied type, for the logged-in user. A room
 * is kept as a category and a target id, plus an optional name and avatar URL. Values live in a
 * preferences file named after the user id, under the key type#suffix. With no logged-in user,
 * every read yields null or -1 and every write is dropped.
 */
package com.rallano.kk.service.floatwindow.ui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;

import java.util.Set;

public class ChatRoomSettings {
	private static ChatRoomSettings instance;

	public static ChatRoomSettings getInstance(Context context) {
		// Created once from the first context passed; later contexts are ignored.
		if(instance == null)
			instance = new ChatRoomSettings(context);
		return instance;
	}
	
	private ChatRoomSettings(Context context) {
		this.context = context;
	}
	
	private Context context;
	private final String prefName = "pref_chat_room_config";
	/**
	 * Set by saveChatRoom even when nothing is stored; saveChatRoomWithName leaves it unchanged.
	 */
	public int lastMsgCategory;
	
	// Settings are kept per user and only while a user is logged in
	private SharedPreferences getPrefs() {
		UserInfo info = GongHuiApplication.getInstance().getCurrentUser();
		if(info != null && info.loggedIn) {
			return context.getSharedPreferences(prefName + "#" + info.userId, Context.MODE_PRIVATE);
		}
		return null;
	}
	
	public void putValue(String type, String suffix, String value) {
		SharedPreferences prefs = getPrefs();
		if(prefs != null) {
			prefs.edit().putString(type + "#" + suffix, value).commit();
		}
	}

	public String getStringValue(String type, String suffix) {
		SharedPreferences prefs = getPrefs();
		if(prefs != null) {
			return prefs.getString(type + "#" + suffix, null);
		}
		return null;
	}
	
	public int getIntValue(String type, String suffix) {
		SharedPreferences prefs = getPrefs();
		if(prefs != null) {
			// -1 is the sentinel for absent, so a stored -1 cannot be told apart from no value.
			return prefs.getInt(type + "#" + suffix, -1);
		}
		return -1;
	}

	public KeyPair getChatRoomKey(String type) {
		int chatRoomCategory = getIntValue(type, "MsgCategory");
		int chatRoomTarget = getIntValue(type, "TargetId");
		// Both parts must be present: for example, category 2 with no stored target gives null.
		if(chatRoomCategory != -1 && chatRoomTarget != -1)
			return KeyPair.of(chatRoomCategory, chatRoomTarget); 

		return null;
	}

	public boolean clearChatRoom(int chatRoomCategory, int chatRoomTarget) {
		boolean chatRoomRemoved = false;
		SharedPreferences prefs = getPrefs();
		if(prefs == null)
			return chatRoomRemoved;
		Set keySet = prefs.getAll().keySet();
		for (Object object : keySet) {
			String key = (String) object;
			// Only target keys are checked. Their type is taken as the text before the first '#',
			// so a type containing '#' is never matched.
			if(!key.contains("#TargetId"))
				continue;
			
			int roomId = prefs.getInt(key, -1);
			if(roomId > -1 && roomId == chatRoomTarget) {
				String prefKey = key.substring(0, key.indexOf("#"));
				if(prefs.getInt(prefKey + "#MsgCategory", -1) == chatRoomCategory) {
					prefs.edit().
						remove(prefKey + "#MsgCategory").
						remove(prefKey + "#TargetId").
						commit();
					chatRoomRemoved = true;
					// Stops at the first type whose target and category both match, so each call
					// clears one type only; the name key is kept.
					break;
				}
			}
		}
		return chatRoomRemoved;
	}

	public String getTargetName(String type) {
		return getStringValue(type, "TargetName");
	}
	
	public void clearTargetName(String type) {
		// Putting a null string removes the key, so getTargetName then returns null.
		putValue(type, "TargetName", null);
	}

	public String getTargetAvatarUrl(String type) {
		return getStringValue(type, "TargetAvatarUrl");
	}
	
	public KeyPair saveChatRoom(String type, int chatRoomCategory, int chatRoomTarget) {
		this.lastMsgCategory = chatRoomCategory;
		SharedPreferences prefs = getPrefs();
		if(prefs == null) {
			return null;
		}
		prefs.edit().
			putInt(type + "#MsgCategory", chatRoomCategory).
			putInt(type + "#TargetId", chatRoomTarget).
			commit();
		
		return KeyPair.of(chatRoomCategory, chatRoomTarget);
	}

	public KeyPair saveChatRoomWithName(String type, int chatRoomCategory, int chatRoomTarget, String chatRoomName) {
		SharedPreferences prefs = getPrefs();
		if(prefs == null) {
			return null;
		}
		prefs.edit().
			putInt(type + "#MsgCategory", chatRoomCategory).
			putInt(type + "#TargetId", chatRoomTarget).
			putString(type + "#TargetName", chatRoomName).
			commit();
		
		return KeyPair.of(chatRoomCategory, chatRoomTarget);
	}
}
