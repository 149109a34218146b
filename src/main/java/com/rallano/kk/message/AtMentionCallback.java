/*
 * Decides whether an incoming message mentions a user and passes the room on either way. A match
 * is "@" plus a nick plus the U+2005 space, using either the fetched nick_name or the local
 * profile's nickName. On a match, the room's muted flag is set and its slot and password take the
 * message's channel and content.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.RoomInfo;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class AtMentionCallback implements ResultCallback2 {
	final ChatMessageManager outer;
	final ChatMessage session;
	final RoomInfo target;
	final ResultListener callback;

	AtMentionCallback(ChatMessageManager outer, ChatMessage conversation, RoomInfo group, ResultListener listener) {
		this.outer = outer;
		this.session = conversation;
		this.target = group;
		this.callback = listener;
	}

	@Override
	public void onResult(Object result, int code, boolean finished) {
		handleNickResponse((JSONObject) result, code, finished);
	}

	public void handleNickResponse(JSONObject user, int code, boolean finished) {
		// Only a response that is not final and has data is checked; when finished is true or user
		// is null, the room goes to the listener unchanged.
		if (!finished && user != null) {
			String nick = user.optString("nick_name");
			if (session.content.contains("@" + nick + "\u2005") || session.content
					.contains("@" + outer.userProfile.nickName + "\u2005")) {
				target.muted = true;
				target.slot = session.channel;
				target.password = session.content;
			}
		}
		callback.onResult(target);
	}
}
