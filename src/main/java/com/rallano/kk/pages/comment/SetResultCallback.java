/*
 * Reports the outcome of a set request to a ResultCallback2. On err_code 0 it delivers the
 * "set_result" flag with a false third argument; otherwise it delivers err_msg, or a fallback,
 * with true. onError and onSuccess also deliver fixed messages with true.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class SetResultCallback extends ActionRequest{

	final ResultCallback2 callback;
	final CommentServiceImpl service;
	SetResultCallback(CommentServiceImpl service, int actionSessionId,JSONObject actionParam,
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
		
		if(resultCode == 0){		
            // A missing "set_result" reads as false but is still delivered as a non-error result.
            boolean setResult = data.optBoolean("set_result");
            
			callback.onResult( setResult, 0, false);
		}else{

			String resultMsg = result.optString("err_msg", "未知错误");
			callback.onResult(resultMsg, 0, true); 
		}
	}
	
}
