/*
 * Turns a successful response into a list of game categories through
 * VideoRepository.parseCategories and hands it to an ErrorDataCallback. Parse failures become
 * error -1 with a fixed message, and server errors pass through unchanged.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.lib.callback.ErrorDataCallback;

import org.json.JSONObject;

final class GameCategoriesCallback implements ResultCallback {

	final VideoRepository videoRepository;
	final ErrorDataCallback callback;

	GameCategoriesCallback(VideoRepository repository, ErrorDataCallback callback) {
		this.videoRepository = repository;
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			callback.onResult(videoRepository.parseCategories(response));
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
