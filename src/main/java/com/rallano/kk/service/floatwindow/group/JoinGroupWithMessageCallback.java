/*
 * Action request for a join that carries an applicant message, reporting outcomes to a
 * ResultCallback2 as JoinGroupCallback does. It holds no group, so on success it only reports
 * back, without updating privileges or sending a welcome message.
 */
package com.rallano.kk.service.floatwindow.group;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

final class JoinGroupWithMessageCallback extends ActionRequest {
    final ResultCallback2 callback;

    JoinGroupWithMessageCallback(int actionType, JSONObject requestData,
                                 ResultCallback2 callback) {
        super(actionType, requestData);
        this.callback = callback;
    }

    @Override
    public void onStart() {
        callback.onResult(null, 0, false);
    }

    @Override
    public void onSuccess() {
        callback.onResult("请求超时", 0, true);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        callback.onResult("请求异常", 0, true);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        JSONObject result = jsonObject.optJSONObject("result");
        if (result == null) {
            if (callback != null) {
                callback.onResult("加入请求失败", 0, true);
            }
            return;
        }
        // A missing err_code counts as -1 and fails. Unlike JoinGroupCallback, the error payload
        // here is a plain String, not a Pair.
        if (result.optInt("err_code", -1) != 0) {
            String errMsg = "申请加入失败，原因: " + result.optString("err_msg", "未知");
            callback.onResult(errMsg, 0, true);
        } else {
            if (callback != null) {
                callback.onResult("加入成功", 0, false);
            }
        }
    }
}
