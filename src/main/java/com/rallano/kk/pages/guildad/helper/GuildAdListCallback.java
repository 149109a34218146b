/*
 * Sits between the ad list fetch and the caller's callback. It casts the raw result to a
 * JSONArray, builds one GuildAd for each object entry and passes the list on with code 0 and no
 * error.
 */
package com.rallano.kk.pages.guildad.helper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.pages.guildad.model.GuildAd;

final class GuildAdListCallback implements ResultCallback2 {

	final ResultCallback2 callback;
	
	GuildAdListCallback(ResultCallback2 callback) {
		this.callback = callback;
	}
	
	@Override
	public void onResult(Object resultData, int resultCode, boolean isError) {
		onAdsLoaded((JSONArray)resultData, resultCode, isError);
	}

	public void onAdsLoaded(JSONArray resultData, int resultCode,
			boolean isError) {
		// On an error or missing data it only logs and never calls the wrapped callback, so the
		// caller receives no result.
		if (resultData == null || isError) {
			Logger.warn("loadGuildAdData result:%1s", isError);
			return;
		}
		List<GuildAd> list = new ArrayList<GuildAd>();
		for (int i = 0; i < resultData.length(); i++) {
			JSONObject jo = resultData.optJSONObject(i);	
			// An entry that is not a JSON object is skipped instead of failing the whole list.
			if (jo != null) {
				list.add(new GuildAd(jo));
			}
		}
		if (callback != null) {
			callback.onResult(list, 0, false);
		}
	}
}
