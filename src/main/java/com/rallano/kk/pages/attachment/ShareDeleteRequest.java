/*
 * Interprets the delete-share reply for DeleteResultCallback. An err_code of 0 reports success
 * with a null result, and any other code reports an error carrying the server's err_msg. A
 * transport failure reports its own message.
 */
package com.rallano.kk.pages.attachment;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

class ShareDeleteRequest extends ActionRequest {
    final ShareApi api;
    final ResultCallback2 callback;

    ShareDeleteRequest(ShareApi api, int actionId, JSONObject data, ResultCallback2 callback) {
        super(actionId, data);
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        JSONObject result = jsonObject.optJSONObject("result");
        if (result != null) {
            // A missing err_code defaults to -1, so a result without it counts as failure.
            int errCode = result.optInt("err_code", -1);
            if (errCode != 0) {
                callback.onResult(result.optString("err_msg"), 0, true);
            } else {
                callback.onResult(null, 0, false);
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onResult(errMsg, 0, true);
    }
}
