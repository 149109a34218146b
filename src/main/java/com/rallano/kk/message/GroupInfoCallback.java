/*
 * First stage of resolving display details for an incoming message. It fills the sender nick, logo
 * and group title from the user-info response. For types that ChatMessage.isPrivateType accepts,
 * it chains a group fetch through GroupNameCallback, which enqueues the message. For other types
 * it enqueues the message directly, with the sender's nick and logo as name and image.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class GroupInfoCallback implements ResultCallback2 {
	final ChatMessageManager outer;
	final ChatMessage conversation;
	final long timestamp;

	GroupInfoCallback(ChatMessageManager outer, ChatMessage conversation, long timestamp) {
		this.outer = outer;
		this.conversation = conversation;
		this.timestamp = timestamp;
	}

	@Override
	public void onResult(Object result, int code, boolean finished) {
		handleGroupInfo((JSONObject) result, code, finished);
	}

	public void handleGroupInfo(JSONObject data, int code, boolean finished) {
		if (null != data) {
			conversation.senderNick = data.optString("nick_name");
			conversation.primaryExtra = data.optString("logo_url");
			conversation.secondaryExtra = data.optString("cur_group_title");
		} else {
			// Without data, the sender nick falls back to the numeric uid as text, and both extras
			// keep whatever values they already had.
			conversation.senderNick = String.valueOf(conversation.uid);
		}
		if (ChatMessage.isPrivateType(conversation.msgType)) {
			// fetch group name
			CacheManager.getInstance()
					.fetchGroup(outer.userProfile.userId, conversation.targetId, new GroupNameCallback(this), false);
		} else {
			outer.enqueueMessage(timestamp, conversation, conversation.senderNick, conversation.primaryExtra);
		}
	}
}
