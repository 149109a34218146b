/*
 * Handles the reply to a request for the groups of one category in GuildGroupAdapter. A successful
 * reply stores the category's groups in groupsByCategory under categoryIndex and sets
 * categoryStates to 2. A failed reply or error sets that state to 0 and shows the message. An
 * empty list is stored as an empty list and only refreshes the adapter, while a nonempty one goes
 * on to expandCategory with the params given at construction.
 */
package com.rallano.kk.pages.main.guild;

import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载分组栏目的数据
 */
class GroupListCallback extends ActionRequest {
	final GuildGroupAdapter	owner;
	final int				categoryIndex;
	final JSONObject		params;
	
	GroupListCallback(GuildGroupAdapter owner, int action, JSONObject requestBody, int categoryIndex, JSONObject params) {
		super(action, requestBody);
		this.owner = owner;
		this.categoryIndex = categoryIndex;
		this.params = params;
	}

	@Override
	public void onResponse(JSONObject responseBody) {
		JSONObject resultInfo = responseBody.optJSONObject("result");
		if (resultInfo == null || resultInfo.optInt("err_code", -1) != 0) { // 网络错误或服务器错误
			// A missing result object is reported as code -1 with a fixed server-error message.
			// Otherwise the server's own code and message are passed on, so every failure path
			// ends in onError.
			onError(resultInfo == null ? -1 : resultInfo.optInt("err_code"),
					resultInfo == null ? "服务器错误" : resultInfo.optString("err_msg"));
			return;
		}
		
		//将子内容组装到指定分类下
		owner.categoryStates.put(categoryIndex, 2);
		JSONArray groupArray = responseBody.optJSONArray("list");
		if (groupArray == null || groupArray.length() <= 0) {
			// The stored empty list is immutable, so adding to it would throw.
			List<JSONObject> noData = Collections.emptyList();
			owner.groupsByCategory.put(categoryIndex, noData); // 没有内容
			owner.notifyDataSetChanged();
			return;
		}
		List<JSONObject> groups = new ArrayList<JSONObject>(groupArray.length());
		for (int i = 0; i < groupArray.length(); i++) {
			// An entry that is not an object becomes a null item, because optJSONObject returns
			// null for it.
			JSONObject json = groupArray.optJSONObject(i);
			groups.add(json);
		}
		owner.groupsByCategory.put(categoryIndex, groups); // 有内容
		//展开分类
		owner.expandCategory(params);
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		Logger.warn("Error on /ghcm/group.listByCategory: code=%1$d, msg=%2$s", errorCode, errorMsg);
		if (errorMsg != null && errorMsg.length() >= 0) {
			Toast.makeText(owner.context, errorMsg, Toast.LENGTH_SHORT).show();
		}
		// Every error path sets state 0 and refreshes the adapter, so the category row redraws
		// from that state.
		owner.categoryStates.put(categoryIndex, 0);
		owner.notifyDataSetChanged();
	}

}
