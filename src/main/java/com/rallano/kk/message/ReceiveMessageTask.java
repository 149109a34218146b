/*
 * Runs once an incoming message has been stored. It first posts RECEIVE_NEW_MESSAGE on the
 * manager's event bus and, for type 3, also saves the message through ChatDataScheduler. It then
 * forwards the message asynchronously with the held content, url and three flags. Last, it may
 * show a float-window download alert.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.chat.ChatDataScheduler;
import com.rallano.kk.service.floatwindow.FloatWindowManager;

import org.json.JSONObject;

class ReceiveMessageTask implements NewMessageListener {
	final ChatMessageManager outer;
	final ChatMessage conversation;
	final String content;
	final String url;
	final boolean suppressFloat;
	final boolean mute;
	final boolean silent;

	ReceiveMessageTask(ChatMessageManager outer, ChatMessage conversation, String content, String url, boolean suppressFloat,
			boolean mute, boolean silent) {
		this.outer = outer;
		this.conversation = conversation;
		this.content = content;
		this.url = url;
		this.suppressFloat = suppressFloat;
		this.mute = mute;
		this.silent = silent;
	}

	@Override
	public void onNewMessage() {
		outer.eventBus.post(EventType.RECEIVE_NEW_MESSAGE, conversation);
		// Type 3 messages are also saved through ChatDataScheduler and logged at error level with
		// their content.
		if (conversation.getType() == 3) {
			ChatDataScheduler.getInstance().saveMessage(conversation);
			Logger.error("chatMessage>>Written>" + conversation.content);
		}
		outer.forwardMessageAsync(conversation, content, url, suppressFloat, mute, silent);
		notifyFloatWindow();
	}

	private void notifyFloatWindow() {
		if (!suppressFloat) {
			// An alert appears only when suppressFloat is false and the type is 7; its package
			// name, logo, text and link come from contentJson, which has to be non-null for such
			// messages.
			if (conversation.getType() == 7) {
				JSONObject data = conversation.contentJson;
				FloatWindowManager.showDownloadAlert(outer.app, data.optString("package_name"), data.optString("logo_url"),
						data.optString("content"), data.optString("download_url"));
			}
		}
	}
}
