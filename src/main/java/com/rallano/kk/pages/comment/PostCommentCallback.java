/*
 * Reports the id the server assigns to a newly posted comment. On err_code 0 it delivers
 * "comment_id" as a Long with a false third argument. Other codes go with their message to
 * AppUtils.notifyResult, and onError and onSuccess deliver fixed messages with true.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class PostCommentCallback extends ActionRequest{

	final ResultCallback2 callback;
	final CommentServiceImpl service;
	
	PostCommentCallback(CommentServiceImpl service, int actionSessionId,JSONObject actionParam,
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
		int resultCode = result.optInt("err_code", -1);
		String resultMsg = result.optString("err_msg", "未知错误");
		
		if(resultCode == 0){		
			//获取评论后的主键id
			Long commentID = data.optLong("comment_id");
			callback.onResult(commentID, 0, false); 
		}else{
			AppUtils.notifyResult(resultCode, resultMsg, callback);
		}
	}
	
}
