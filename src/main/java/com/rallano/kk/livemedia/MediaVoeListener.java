/*
 * Filters MediaEngine messages: code 3 is posted as an error and code 4 as a speak status whose
 * text MediaChannel parses as JSON; other codes are only logged while debugging.
 */
package com.rallano.kk.livemedia;

import android.util.Log;

import org.webrtc.webrtcdemo.MediaEngine.VoeListener;

class MediaVoeListener implements VoeListener {

	final LiveMediaManager manager;

	MediaVoeListener(LiveMediaManager thiz) {
		this.manager = thiz;
	}

	@Override
	public void onMessage(int errorCode, String errorMessage) {
		if (LiveMediaManager.debugEnabled) {
			Log.d("RTVoice",
					"startMediaOnCurrentChannel notifyError errorCode:"
							+ errorCode + ", errorMessage=" + errorMessage);
		}
		if (errorCode == 3) {
			manager.postError(errorCode, errorMessage);
		}
		if (errorCode == 4) {
			manager.postSpeakStatus(errorCode, errorMessage);
		}
	}
}
