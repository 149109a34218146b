/*
 * Handles the reply to the participation-list request and passes TakepartItems or an error code
 * and message on to the caller's callback.
 */
package com.rallano.kk.pages.personal.feed;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TakepartListCallback extends ActionRequest {

    final FeedLoaderImpl feed;
    final ErrorDataCallback callback;

    TakepartListCallback(final FeedLoaderImpl feed, final int cmd,
            final JSONObject request, final ErrorDataCallback callback) {
        super(cmd, request);
        this.feed = feed;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        final JSONObject result = response.optJSONObject("result");
        // err_code defaults to -1 when absent, so a reply without it is treated as a failure with
        // an empty err_msg.
        int errCode = result.optInt("err_code", -1);
        if (errCode == 0) {
            JSONArray array = response.optJSONArray("list");
            // A successful reply with no top-level list is reported as error -1 with a fixed
            // message instead of an empty result.
            if (array != null) {
                final List data = feed.parseTakepartList(array);
                callback.onResult(data);
            } else {
                callback.onError(-1, "服务器异常");
            }
        } else {
            callback.onError(errCode, result.optString("err_msg"));
        }
    }

    @Override
    public void onSuccess() {
        // After the base class handling, the caller's error path is invoked with code 0 and a
        // fixed message, not a result.
        super.onSuccess();
        callback.onError(0, "请求超时");
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        // Only codes 545 and 200028 have their message replaced with a fixed network-error text
        // before being forwarded.
        if (errorCode == 545 || errorCode == 200028) {
            errorMsg = "网络错误";
        }
        callback.onError(errorCode, errorMsg);
    }

}
