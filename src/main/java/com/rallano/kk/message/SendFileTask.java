/*
 * Runs after an outgoing file message is stored: it starts the upload with a relay created from
 * the message's current content, then forwards the message with the held title and url, both flags
 * set to true.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.bubble.DownloadManager;

import java.io.File;

class SendFileTask implements NewMessageListener {
	final ChatMessageManager outer;
	final ChatMessage session;
	final File file;
	final String title;
	final String url;

	SendFileTask(ChatMessageManager outer, ChatMessage conversation, File file, String title, String url) {
		this.outer = outer;
		this.session = conversation;
		this.file = file;
		this.title = title;
		this.url = url;
	}

	@Override
	public void onNewMessage() {
		outer.uploadAndSend(session, file, DownloadManager.getInstance().createRelay(session.content));
		outer.forwardMessage(session, title, url, true, true);
	}
}
