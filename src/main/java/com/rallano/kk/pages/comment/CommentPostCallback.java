/*
 * Handles the reply to a comment-post request. On success it delivers the new comment id as a
 * Long. On failure it hands the server code and message to AppUtils.notifyResult, which decides
 * how the callback is told.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class CommentPostCallback extends ActionRequest {
    final TopicServiceImpl owner;
    final ResultCallback2 callback;

    CommentPostCallback(TopicServiceImpl owner, int code, JSONObject data, ResultCallback2 callback) {
        super(code, data);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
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
        // err_msg is read before the branch so it is ready for the failure path; the fallback
        // applies only when the key is missing.
        String errMsg = result.optString("err_msg", "未知");
        if (errCode == 0) {
            // optLong gives 0 when comment_id is absent, so such a success still reports id 0 with
            // failure false.
            Long commentId = rsp.optLong("comment_id");
            callback.onResult(commentId, 0, false);
        } else {
            AppUtils.notifyResult(errCode, errMsg, callback);
        }
    }
}
