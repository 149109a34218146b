/*
 * Outcome callbacks for a voice download, delivered by VoiceDownloadTask.
 */
package com.rallano.kk.pages.chat.voice;

public interface VoiceDownloadListener {
	
	void onProgress(int percentage);
	
	void onFailure();
	
	void onSuccess();
	
}
