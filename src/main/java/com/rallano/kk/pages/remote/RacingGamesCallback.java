/*
 * Turns a successful response into a list of RacingGame through VideoRepository.parseGames for the
 * ErrorDataCallback. A parse exception becomes error -1 with its own fixed message, and server
 * errors are forwarded unchanged.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.lib.callback.ErrorDataCallback;

import org.json.JSONObject;

final class RacingGamesCallback implements ResultCallback {

	final VideoRepository videoRepository;
	final ErrorDataCallback callback;

	RacingGamesCallback(VideoRepository repository, ErrorDataCallback callback) {
		this.videoRepository = repository;
		this.callback = callback;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			callback.onResult(videoRepository.parseGames(response));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onError(-1, "解析出错");
		}
	}

	@Override
	public void onError(int errCode, String errMsg) {
		callback.onError(errCode, errMsg);
	}
}
