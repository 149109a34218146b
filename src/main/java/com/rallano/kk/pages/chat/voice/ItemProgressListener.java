/*
 * Receives a progress value for one chat list position's voice item.
 */
package com.rallano.kk.pages.chat.voice;

public interface ItemProgressListener {

	void onProgress(int percentage);
	
}
