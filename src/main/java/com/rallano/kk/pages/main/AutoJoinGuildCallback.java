/*
 * Handles the reply to an automatic guild join request. The stored preference flag stays as it is
 * only when the result reports err_code 0 and join_result is true; in every other case the flag is
 * set to false.
 */
package com.rallano.kk.pages.main;

import android.content.SharedPreferences;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

/**
 * 自动加入公会的行为回调信息
 */
class AutoJoinGuildCallback extends ActionRequest {

	private final SharedPreferences prefs;
	private final MainPage page;

	AutoJoinGuildCallback(MainPage page, int actionId, JSONObject jso, SharedPreferences prefs) {
		super(actionId, jso);
		this.page = page;
		this.prefs = prefs;
	}

	@Override
	public void onResponse(JSONObject data) {
		JSONObject dataJso = data.optJSONObject("result");
		// A missing err_code defaults to -1, which counts as a failed join.
		int errCode = dataJso.optInt("err_code", -1);
		if (errCode == 0) { // 执行自动加入工会成功
			// join_result is read from the top-level response object, not from the result object.
			boolean joinResult = data.optBoolean("join_result");
			if (joinResult) // 加入结果成功
				return;
		}
		// commit() writes the preference synchronously on the calling thread.
		prefs.edit().putBoolean("pref_key_performed_auto_join_guild", false).commit();
	}
}
