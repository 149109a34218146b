/*
 * Loads game video data from the server and turns the replies into model lists. Each load method
 * builds a payload and sends it through RequestSender to a video endpoint, with a callback class
 * that calls back into the matching parse method here. The parsed list, or an error, then reaches
 * the caller's ErrorDataCallback. Choices made on parsed GameCategory objects become
 * form_parameter filters in buildFormParameters, and every video query also adds a kk_game_id
 * filter. One shared instance is created lazily by getInstance.
 */
package com.rallano.kk.pages.remote;

import java.util.ArrayList;
import java.util.List;

import com.rallano.kk.account.GameCategory;
import com.rallano.kk.account.GameVideo;
import com.rallano.kk.account.RacingGame;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoRepository {

	private static VideoRepository instance;

	/**
	 * Double-checked creation: the lock is taken only while no instance exists, and the inner
	 * check stops two threads that both saw null from each creating one.
	 */
	public static VideoRepository getInstance() {
		if (instance == null) {
			synchronized (VideoRepository.class) {
				if (instance == null) {
					instance = new VideoRepository();
				}
			}
		}
		return instance;
	}

	private VideoRepository() {
	}

	/**
	 * Sends an empty payload. The result is a list of RacingGame built by parseGames.
	 */
	public void loadRacingGames(ErrorDataCallback callback) {
		JSONObject object = new JSONObject();
		try {
			RequestSender.sendRequest(object, "/video/racingGames",
					new RacingGamesCallback(this, callback));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the top-level list array of the whole response. getJSONArray throws if it is missing
	 * or not an array, and RacingGamesCallback turns that into error -1. Absent item fields fall
	 * back to 0 or an empty string.
	 */
	List parseGames(JSONObject object) throws JSONException {
		List arrayList = new ArrayList();
		JSONArray array = object.getJSONArray("list");
		if (array != null) {
			for (int index = 0; index < array.length(); index++) {
				JSONObject tmp = array.optJSONObject(index);
				RacingGame racingGame = new RacingGame();
				racingGame.setGameId(tmp.optInt("game_id"));
				racingGame.setGameType(tmp.optInt("game_type"));
				racingGame.setGameName(tmp.optString("name"));
				arrayList.add(racingGame);
				Logger.verbose(racingGame.toString());
			}
		}
		return arrayList;
	}

	/**
	 * Sends only game_id. The result is a list of GameCategory from parseCategories.
	 */
	public void loadGameCategories(long gameId, ErrorDataCallback callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("game_id", gameId);
			RequestSender.sendRequest(object, "/video/gameCategoryProps",
					new GameCategoriesCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// parseCategories
	final List parseCategories(JSONObject object) throws JSONException {
		List arrayList = new ArrayList();
		JSONArray array = object.getJSONArray("list");
		if (array != null) {
			for (int index = 0; index < array.length(); index++) {
				JSONObject tmp = array.optJSONObject(index);
				GameCategory category = new GameCategory();
				category.setCode(tmp.optString("prop_code"));
				category.setName(tmp.optString("prop_name"));
				// prop_value must be an array in every item, or a JSONException ends the whole
				// parse.
				JSONArray values = tmp.getJSONArray("prop_value");
				if (values != null) {
					List list = new ArrayList();
					// Each values list starts with the 全部 entry, so a category with two server
					// values a and b gets [全部, a, b].
					list.add("全部");
					for (int idx = 0; idx < values.length(); idx++) {
						list.add((values.optJSONObject(idx))
								.optString("name"));
					}
					category.setValues(list);
				}
				arrayList.add(category);
				Logger.verbose(category.toString());
			}
		}
		return arrayList;
	}

	/**
	 * page and pageSize go in as given. formParameters must hold GameCategory objects, since
	 * buildFormParameters casts each element.
	 */
	public void loadGameVideos(long gameId, int page, int pageSize,
			List formParameters, ErrorDataCallback callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("page", page);
			object.put("page_size", pageSize);
			JSONArray array = buildFormParameters(formParameters);
			// kk_game_id is appended after the category filters. For example, one chosen category
			// gives [{key_name: code, key_value: value}, {key_name: kk_game_id, key_value:
			// gameId}].
			array.put(new JSONObject().put("key_name", "kk_game_id").put(
					"key_value", gameId));
			object.put("form_parameter", array);
			RequestSender.sendRequest(object, "/video/getGameVideos",
					new GameVideosCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// parseVideos
	final List parseVideos(JSONObject object) throws JSONException {
		List arrayList = new ArrayList();
		// Only a missing or non-array list aborts. Absent item fields become 0 or an empty string
		// instead of failing.
		JSONArray array = object.getJSONArray("list");
		if (array != null) {
			for (int index = 0; index < array.length(); index++) {
				JSONObject tmp = array.optJSONObject(index);
				GameVideo gameVideo = new GameVideo();
				gameVideo.setId(tmp.optLong("video_id"));
				gameVideo.setPlayDuration(tmp
						.optLong("video_time_long"));
				gameVideo.setTitle(tmp.optString("video_title"));
				gameVideo.setCoverUrl(tmp.optString("img_url"));
				gameVideo.setLogoUrl(tmp.optString("logo_url"));
				gameVideo.setVideoUrl(tmp.optString("video_url"));
				gameVideo.setGameId(tmp.optLong("kk_game_id"));
				arrayList.add(gameVideo);
				Logger.verbose(gameVideo.toString());
			}
		}
		return arrayList;
	}

	/**
	 * Builds one filter object for each category whose checked index is valid and not 0. Index 0
	 * is where parseCategories puts 全部, so choosing it adds no filter. A null list gives an empty
	 * array, and a JSONException stops the loop but still returns the filters built so far.
	 */
	public JSONArray buildFormParameters(List formParameters) {
		JSONArray array = new JSONArray();
		try {
			if (formParameters != null) {
				int size = formParameters.size();
				for (int i = 0; i < size; i++) {
					GameCategory category = (GameCategory) formParameters
							.get(i);
					if (category.isCheckedIndexValid()) {
						if (category.getCheckedIndex() != 0) {
							JSONObject tmp = new JSONObject();
							tmp.put("key_name", category.getCode());
							tmp.put("key_value", category.getCheckedValue());
							array.put(tmp);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.verbose(e.toString());
		}
		return array;
	}

	/**
	 * Unlike loadGameVideos, this takes already built filters as a JSONArray and adds video_id to
	 * the payload.
	 */
	public void loadRelatedVideos(long gameId, long videoId, int page,
			int pageSize, JSONArray formParameters, ErrorDataCallback callback) {
		JSONObject object = new JSONObject();
		try {
			object.put("page", page);
			object.put("page_size", pageSize);
			object.put("video_id", videoId);
			JSONArray array = null;
			if (formParameters == null) {
				array = new JSONArray();
			} else {
				// Copies the caller's array by reparsing its text, so appending kk_game_id below
				// leaves the caller's array unchanged.
				array = new JSONArray(formParameters.toString());
			}
			array.put(new JSONObject().put("key_name", "kk_game_id").put(
					"key_value", gameId));
			object.put("form_parameter", array);
			RequestSender.sendRequest(object, "/video/getGameRelatedVideos",
					new RelatedVideosCallback(this, callback));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
