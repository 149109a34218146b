/*
 * Handles the reply to an unlike request sent by LikeUtil.unlike. On err_code 0 it posts the same
 * MESSAGE_TOPIC_POST_A_LIKE event as LikeCallback, carrying the object id. A null body or any
 * other code posts nothing.
 */
package com.rallano.kk.pages.comment;

import android.util.Pair;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONObject;

final class UnlikeCallback extends ActionRequest {

	final long objId;

	UnlikeCallback(int actionSessionId, JSONObject actionParam, long objId) {
		super(actionSessionId, actionParam);
		this.objId = objId;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResponse(JSONObject data) {
		Logger.verbose("onUnlike result:"+data);
		if (data == null)
			return;
		JSONObject result = data.optJSONObject("result");
		int resultCode = result.optInt("err_code", -1);
		if (resultCode == 0) {
			boolean unlikeResult = data.optBoolean("unlike_result");
			// The flag is inverted, so a true "unlike_result" is posted as false. This matches
			// LikeCallback, which posts true for a successful like.
			Pair<Long, Boolean> pair = new Pair<Long, Boolean>(objId, !unlikeResult);
			EventBus.getInstance().post(EventType.MESSAGE_TOPIC_POST_A_LIKE, pair);
		}
	}

	@Override
	public void onError(int error, String msg) {
		super.onError(error, msg);
	}
}
