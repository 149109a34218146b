/*
 * Handles the reply to a like request sent by LikeUtil.like. On err_code 0 it posts a Pair of the
 * object's id and the server's "like_result" flag as a MESSAGE_TOPIC_POST_A_LIKE event. A null
 * body or any other code posts nothing, and no caller callback is involved.
 */
package com.rallano.kk.pages.comment;

import android.util.Pair;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

final class LikeCallback extends ActionRequest {

	/**
	 * Id carried over from the request, so the posted event can name the object it concerns.
	 */
	final long objId;
	LikeCallback(int actionSessionId, JSONObject actionParam,long objId) {
		super(actionSessionId, actionParam);
		this.objId = objId;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResponse(JSONObject data) {
		Logger.verbose("onLike result:"+data);
		if(data == null) return;
		JSONObject result = data.optJSONObject("result");
		int resultCode = result.optInt("err_code", -1);
		if(resultCode == 0){
	        boolean likeResult = data.optBoolean("like_result");
			Pair<Long, Boolean>pair = new Pair<Long, Boolean>(objId,likeResult);
			EventBus.getInstance().post(EventType.MESSAGE_TOPIC_POST_A_LIKE, pair);
		}
	}
	@Override
	public void onError(int error, String msg) {
		super.onError(error, msg);
	}
}
