/*
 * Download callback that VoiceRecordMessage registers with DownloadManager for a pending URL. All
 * three methods are empty, so relayed events have no effect.
 */
package com.rallano.kk.pages.chat.bubble;

import com.rallano.kk.utils.TaskCallback;

class ProgressAdapter implements TaskCallback {

	final VoiceRecordMessage owner;
	
	ProgressAdapter(VoiceRecordMessage owner) {
		this.owner = owner;
	}
	
	@Override
	public void onProgress(long cur, long total) {
	}

	@Override
	public void onSuccess(String localPath) {
	}

	@Override
	public void onError(Exception e) {
	}
}
