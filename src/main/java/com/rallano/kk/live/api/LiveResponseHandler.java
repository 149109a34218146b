/*
 * Action request that turns a raw response into a single LiveCallback outcome. Success needs both
 * result.err_code equal to 0 and state.code equal to 2000000. Every other path ends in onError
 * with an ApiException whose code tells the layers apart: 500 for business-side errors, the live
 * state code otherwise, 503 from onSuccess.
 */
package com.rallano.kk.live.api;

import com.rallano.kk.common.action.ActionRequest;

import org.json.JSONObject;

/**
 * 响应回调
 */
final class LiveResponseHandler extends ActionRequest {

    final LiveCallback callback;

    LiveResponseHandler(int actionType, JSONObject params, final LiveCallback callback) {
        super(actionType, params);
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // A missing err_code counts as -1 and so takes the business-error branch.
        int errCode = result.optInt("err_code", -1);
        String errMsg = result.optString("err_msg");
        if (errCode == 0) {// 处理API服务器返回
            int stateCode = 0;
            String stateMsg = null;
            JSONObject state = response.optJSONObject("state");
            if (state != null) {
                stateCode = state.optInt("code");
                stateMsg = state.optString("msg");
                if (2000000 == stateCode) {
                    callback.onSuccess(response.optJSONObject("data"));
                    return;
                }
            }
            // Reached when "state" is absent (code 0, detail null) or its code is not 2000000. The
            // state message becomes the detail.
            callback.onError(new ApiException(stateMsg, "直播服务器返回异常", stateCode));
        } else {// 业务服务器返回异常
            callback.onError(new ApiException(errMsg, "业务服务器返回异常", 500));
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // Runs the base onSuccess first, then reports code 503 to the callback.
        callback.onError(new ApiException("", "请求超时", 503));
    }

    @Override
    public void onError(int errCode, String errMsg) {
        super.onError(errCode, errMsg);
        // Every transport-level error is mapped to code 500; errMsg is kept as the detail.
        callback.onError(new ApiException(errMsg, "业务服务器返回异常", 500));
    }
}
