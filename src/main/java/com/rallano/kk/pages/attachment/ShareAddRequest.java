/*
 * Interprets the server reply to an add-share call. An err_code of 0 reports success with a null
 * result, and any other code goes to AppUtils.notifyResult with the server message. A transport
 * error passes its message as the error result.
 */
package com.rallano.kk.pages.attachment;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

class ShareAddRequest extends ActionRequest {

    final ShareApi api;
    final ResultCallback2 callback;

    ShareAddRequest(ShareApi api, int actionId, JSONObject data, ResultCallback2 callback) {
        super(actionId, data);
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        JSONObject result = jsonObject.optJSONObject("result");
        if (result != null) {
            // A missing err_code counts as -1, meaning failure, and a missing err_msg falls back
            // to a fixed default text.
            int errCode = result.optInt("err_code", -1);
            String errMsg = result.optString("err_msg", "\u672a\u77e5");
            if (errCode == 0) {
                callback.onResult(null, 0, false);
            } else {
                AppUtils.notifyResult(errCode, errMsg, callback);
            }
        }
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onResult(errMsg, 0, true);
    }
}
