/*
 * Second stage after GroupInfoCallback: picks the display name by message type and enqueues the
 * message with that name and the group's logo, reading the timestamp, message and manager through
 * the parent.
 */
package com.rallano.kk.message;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class GroupNameCallback implements ResultCallback2 {
	final GroupInfoCallback parent;

	GroupNameCallback(GroupInfoCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(Object result, int code, boolean finished) {
		handleGroupName((JSONObject) result, code, finished);
	}

	public void handleGroupName(JSONObject groupInfo, int code, boolean finished) {
		String groupName = null;
		if (null != groupInfo) {
			// Type 1 reads group_name, type 9 reads room_name, and any other type gets a null name
			// but still the logo; with no response, the target id as text becomes the name and the
			// image is null.
			groupName = parent.conversation.msgType == 1
					? groupInfo.optString("group_name")
					: (parent.conversation.msgType == 9
							? groupInfo.optString("room_name") : null);
			parent.outer.enqueueMessage(parent.timestamp, parent.conversation, groupName,
					groupInfo.optString("logo_url"));
		} else {
			parent.outer.enqueueMessage(parent.timestamp, parent.conversation, String.valueOf(parent.conversation.targetId), null);
		}
	}
}
