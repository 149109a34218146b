/*
 * Background upload of a message's attachment that branches on message type. Type 3 uses
 * uploadFile and passes ThumbnailTask to the store update. Any other type uses uploadMedia, caches
 * the file through VoiceUtils and passes UploadDoneTask. Both paths set the message content to the
 * URL before the store update, whose listener sends the message. A null URL marks the send failed.
 */
package com.rallano.kk.message;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.pages.chat.voice.VoiceUtils;
import com.rallano.kk.utils.FileUploader;
import com.rallano.kk.utils.TaskCallback;

import java.io.File;

class UploadTask implements Runnable {
	final ChatMessageManager outer;
	final ChatMessage session;
	final File file;
	final TaskCallback callback;

	UploadTask(ChatMessageManager outer, ChatMessage conversation, File file, TaskCallback callback) {
		this.outer = outer;
		this.session = conversation;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void run() {
		if (session.getType() == 3) {
			handleFileUpload();
		} else {
			handleTextResult();
		}
	}

	private void handleTextResult() {
		String url = FileUploader.uploadMedia(session.uid, file, callback);
		if (null != url) {
			// A URL longer than 200 characters marks the send failed on this path.
			if (url.length() > 200) {
				outer.markSendFailed(session);
			} else {
				VoiceUtils.cacheVoiceFile(outer.app.getApplicationContext(), file, url);
				// The file is cached under the plain URL first, and only the stored content gets
				// the index suffix derived from the file.
				url = VoiceUtils.addIndexSuffix(url, VoiceUtils.indexOfFile(file));
				session.content = url;
				outer.messageStore.updateMessage(session, new UploadDoneTask(this));
			}
		} else {
			outer.markSendFailed(session);
		}
	}

	private void handleFileUpload() {
        String url = FileUploader.uploadFile(session.uid, file, callback);
        if (null != url) {
        	// On this path a URL longer than 200 characters throws IllegalStateException out of
        	// run, so the message is neither marked failed nor sent.
        	if (url.length() > 200) {
				throw new IllegalStateException("Length of the URL of the uploaded file exceeded preset limit, " +
						"preset:200, length:" + url.length() +", url: " + url);
			}
            session.content = url;
            outer.messageStore.updateMessage(session, new ThumbnailTask(this, url));
        } else {
        	outer.markSendFailed(session);
        }
	}
}
