/*
 * Handles the reply to a comment-list request and calls back into the owning CommentServiceImpl to
 * parse the entries. When err_code is 0, the callback receives a Pair of counters and the parsed
 * list. Any other outcome, including both error hooks, reports a message with failure true and
 * code 0.
 */
package com.rallano.kk.pages.comment;

import android.util.Pair;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

import org.json.JSONObject;

class CommentListCallback extends ActionRequest {
    final CommentServiceImpl service;
    final ResultCallback2 callback;

    CommentListCallback(CommentServiceImpl service, int code, JSONObject data, ResultCallback2 callback) {
        super(code, data);
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onResult("网络超时", 0, true);
    }

    @Override
    public void onSuccess() {
        callback.onResult("网络异常，请稍后重试", 0, true);
    }

    @Override
    public void onResponse(JSONObject rsp) {
        JSONObject result = rsp.optJSONObject("result");
        int errCode = result.optInt("err_code", -1);
        if (errCode == 0) {
            // parseComments returns an empty list, not null, when the list array is missing or
            // empty, so the Pair always carries a list.
            List list = service.parseComments(rsp);
            int totalCount = rsp.optInt("total_count");
            int isLiked = rsp.optInt("is_liked");
            int likeCount = rsp.optInt("like_count");
            // The array order is fixed: index 0 is total_count, 1 is is_liked and 2 is like_count,
            // and each is 0 when absent. Callers must read the values by position.
            Pair pair = new Pair(new Integer[]{totalCount, isLiked, likeCount}, list);
            callback.onResult(pair, 0, false);
        } else {
            String desc = result.optString("err_msg", "未知错误");
            callback.onResult(desc, 0, true);
        }
    }
}
