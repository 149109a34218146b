/*
 * Turns the server reply to an apply action into exactly one ResultCallback2 call: a null message
 * with err false when the apply succeeded, or a message string with err true otherwise. The code
 * passed to the callback is always 0.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import org.json.JSONObject;

class ApplyResultHandler
extends ActionRequest {
    final TopicServiceImpl owner;
    final ResultCallback2 callback;

    ApplyResultHandler(TopicServiceImpl owner, int action, JSONObject param, ResultCallback2 callback) {
        super(action, param);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject result) {
        String msg;
        // A reply without a nested "result" object is reported with a fixed message and err true.
        JSONObject errResult = result.optJSONObject("result");
        if (errResult == null) {
            if (this.callback != null) {
                this.callback.onResult("\u670d\u52a1\u5668\u5f02\u5e38", 0, true);
            }
            return;
        }
        // Success needs both err_code 0 and apply_result true; a missing err_code reads as -1. If
        // err_code is 0 but apply_result is missing, the reply goes to the failure branch.
        if (errResult.optInt("err_code", -1) == 0 && result.optBoolean("apply_result", false)) {
            if (this.callback != null) {
                this.callback.onResult(null, 0, false);
            }
        } else {
            // optString yields an empty string when err_msg is absent.
            msg = errResult.optString("err_msg");
            if (this.callback != null) {
                this.callback.onResult(msg, 0, true);
            }
        }
    }

    @Override
    public void onError(int error, String msg) {
        if (this.callback != null) {
            // The transport error code and message are dropped in favour of a fixed message.
            this.callback.onResult("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5", 0, true);
        }
    }
}
