/*
 * Runs after an outgoing text message is stored: it builds the message's JSON and sends it, then
 * forwards it with the held content and url unless its msgType is 10.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.ChatMessage;

class SendTextTask implements NewMessageListener {
	final ChatMessageManager outer;
	final ChatMessage session;
	final String content;
	final String url;

	SendTextTask(ChatMessageManager outer, ChatMessage conversation, String content, String url) {
		this.outer = outer;
		this.session = conversation;
		this.content = content;
		this.url = url;
	}

	@Override
	public void onNewMessage() {
		outer.sendToServer(outer.buildSendJson(session), session);
		if (session.msgType != 10) {
			outer.forwardMessage(session, content, url, true, true);
		}
	}
}
