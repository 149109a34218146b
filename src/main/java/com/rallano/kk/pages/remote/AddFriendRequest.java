/*
 * Action request for /friend/add that goes back one page when it starts and maps the JSON reply
 * onto an ErrorDataCallback.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.page.PageActivity;

import org.json.JSONObject;

//请求添加好友的远程服务
final class AddFriendRequest extends ActionRequest {
    final PageActivity activity;
    final ErrorDataCallback callback;

    AddFriendRequest(int timeout, JSONObject request, PageActivity activity, ErrorDataCallback callback) {
        super(timeout, request);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        activity.goBack();
    }

    @Override
    public void onSuccess() {
        if (null != callback) {
            callback.onError(-1, "请求超时");
        }
    }

    @Override
    public void onError(int errCode, String msg) {
        if (null != callback) {
            callback.onError(errCode, msg);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // A missing result object reports -1 with a fallback message.
        JSONObject result = response.optJSONObject("result");
        if (null == result) {
            callback.onError(-1, "未知");
        } else if (result.optInt("err_code", -1) == 0) {
            // Success carries no data, so the callback receives null.
            callback.onResult(null);
        } else {
            callback.onError(result.optInt("err_code", -1), result.optString("err_msg", "未知"));
        }
    }
}
