/*
 * Wraps a comment-delete request as an ActionRequest and turns each outcome into one
 * ResultCallback2 call, whose third argument marks failure. When the result object's err_code is
 * 0, the callback receives the del_result string with failure false. Any other code, including a
 * missing one read as -1, sends the server's err_msg with failure true.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class CommentDeleteCallback extends ActionRequest {
    final Object owner;
    final ResultCallback2 callback;

    CommentDeleteCallback(Object owner, int code, JSONObject data, ResultCallback2 callback) {
        super(code, data);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        // The transport error code is passed on as the callback's second argument, while the other
        // paths pass 0.
        callback.onResult("网络异常，请稍后重试", code, true);
    }

    @Override
    public void onSuccess() {
        callback.onResult("网络超时", 0, true);
    }

    @Override
    public void onResponse(JSONObject rsp) {
        JSONObject result = rsp.optJSONObject("result");
        int errCode = result.optInt("err_code", -1);
        if (errCode == 0) {
            String ar = rsp.optString("del_result");
            callback.onResult(ar, 0, false);
        } else {
            String desc = result.optString("err_msg", "未知");
            callback.onResult(desc, 0, true);
        }
    }
}
