/*
 * Delivers the topic list built by TopicServiceImpl.parseTopicList; both loadTopicList and
 * loadGuildBarTopics route their responses here. A non-zero err_code is logged and yields null
 * with a false third argument, while onSuccess and onError yield null with true.
 */
package com.rallano.kk.pages.comment;

import java.util.List;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

class GameBarTopicCallback extends ActionRequest {

	final ResultCallback2 callback;

	final TopicServiceImpl service;

	GameBarTopicCallback(TopicServiceImpl service, int actionSessionId, JSONObject actionParam,
			ResultCallback2 callback) {
		super(actionSessionId, actionParam);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		int resultCode = result.optInt("err_code", -1);
		if (resultCode == 0) {
			List topics = service.parseTopicList(data);
			callback.onResult(topics, 0, false);
		} else {
			Logger.error("loadTopicListByGameBarId >>> " + result.optString("err_msg", "未知"));
			callback.onResult(null, 0, false);
		}
	}

	@Override
	public void onSuccess() {
		// The caller is told first, and only then does the base class's own handling run; onError
		// keeps the same order.
		callback.onResult(null, 0, true);
		super.onSuccess();
	}

	@Override
	public void onError(int error, String msg) {
		callback.onResult(null, 0, true);
		super.onError(error, msg);
	}
	
}
