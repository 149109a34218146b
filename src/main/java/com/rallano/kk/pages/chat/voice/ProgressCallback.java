/*
 * Recorder progress callback; RecorderThread passes an int, which selects the volume overload.
 */
package com.rallano.kk.pages.chat.voice;

public interface ProgressCallback {
	
	void onProgress(long time);
	
	void onProgress(int volume);
	
}
