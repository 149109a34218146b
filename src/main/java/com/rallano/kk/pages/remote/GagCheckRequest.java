/*
 * Checks whether the current user is gagged in a group, and reports Pair(gagged, isAdmin) or the
 * server error to the callback.
 */
package com.rallano.kk.pages.remote;

import android.util.Pair;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ErrorDataCallback;

import org.json.JSONObject;

final class GagCheckRequest extends ActionRequest {
    final ErrorDataCallback callback;

    GagCheckRequest(int timeout, JSONObject request, ErrorDataCallback callback) {
        super(timeout, request);
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject result = response.optJSONObject("result");
        // With no result object, neither callback method runs.
        if (null != result) {
            if (result.optInt("err_code") == 0) {
                // gaged and group_privilege are read from the top-level response, not from result;
                // missing values give 0, which means not gagged and not admin.
                boolean flag = response.optInt("gaged") == 1;//是否被禁言
                int privilege = response.optInt("group_privilege");
                //是否管理员
                boolean isAdmin = (privilege == 2 || privilege == 1);
                if (null != callback) {
                    callback.onResult(new Pair<Boolean, Boolean>(flag, isAdmin));
                }
            } else if (null != callback) {
                callback.onError(result.optInt("err_code"), result.optString("err_msg"));
            }
        }
    }

    @Override
    public void onError(int errCode, String msg) {
        super.onError(errCode, msg);
    }
}
