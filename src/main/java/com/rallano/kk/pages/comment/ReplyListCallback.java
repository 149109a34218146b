/*
 * Parses a reply-list response into a list for a ResultCallback2. With err_code 0 the "list" array
 * goes through CommentServiceImpl.parseReplies, and the result is delivered with a false third
 * argument. A non-zero code delivers err_msg, or a fallback, with true, as do the fixed messages
 * from onError and onSuccess.
 */
package com.rallano.kk.pages.comment;

import java.util.List;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONArray;
import org.json.JSONObject;

//获取评论列表回调
class ReplyListCallback extends ActionRequest{

	final ResultCallback2 callback;
	final CommentServiceImpl service;
	
	ReplyListCallback(CommentServiceImpl service, int actionSessionId,JSONObject actionParam,
			ResultCallback2 callback) {
		super(actionSessionId, actionParam);
		this.service = service;
		this.callback = callback;
	}

	@Override
	public void onError(int error, String msg) {
		callback.onResult("网络异常，请稍后重试", 0, true);
	}
	
	@Override
	public void onSuccess() {
		callback.onResult("网络超时", 0, true); 
	}
	@Override
	public void onResponse(JSONObject data) {
		JSONObject result = data.optJSONObject("result");
		// A missing err_code counts as -1 and therefore as failure.
		int resultCode = result.optInt("err_code", -1);
		
		if(resultCode == 0){		
			JSONArray array = data.optJSONArray("list");
			List lst = service.parseReplies(array);
			callback.onResult(lst, 0, false);
		}else{
			String resultMsg = result.optString("err_msg", "未知错误");
			callback.onResult(resultMsg, 0, true); 
		}
	}
}
