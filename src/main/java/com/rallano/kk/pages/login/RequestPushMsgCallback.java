/*
 * Reply handler for the /guild/requestPushMsg request sent by RecommendPushTask; it only logs
 * err_code, which is -1 when absent, and changes no state.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

class RequestPushMsgCallback extends ActionRequest {

	final RecommendPushTask task;

	RequestPushMsgCallback(RecommendPushTask task, int method, JSONObject jdata) {
		super(method, jdata);
		this.task = task;
	}

	@Override
	public void onResponse(JSONObject jresult) {

		JSONObject jstatus = jresult.optJSONObject("result");
		int errorCode = jstatus.optInt("err_code", -1);

		Logger.verbose(">>>>> after registration, call /guild/requestPushMsg: "
				+ errorCode);
	}

}
