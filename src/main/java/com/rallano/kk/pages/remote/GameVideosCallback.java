/*
 * Turns a successful response into a list of GameVideo through VideoRepository.parseVideos and
 * hands it on. Parse failures become error -1 with a fixed message, and server errors are
 * forwarded as received.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.lib.callback.ErrorDataCallback;

import org.json.JSONObject;

final class GameVideosCallback implements ResultCallback {

	final VideoRepository packmanager;
	final ErrorDataCallback callback;

	GameVideosCallback(VideoRepository repository, ErrorDataCallback callback) {
		this.packmanager = repository;
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			callback.onResult(packmanager.parseVideos(response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(-1, "解析异常");
		}
	}

	@Override
	public void onError(int errCode, String errMsg) {
		callback.onError(errCode, errMsg);
	}
}
