/*
 * Passes the whole JSON reply of a game bar detail request to ResultCallback2 when its nested
 * err_code is 0. Every other outcome reports null with err true, and the code passed is always 0.
 */
package com.rallano.kk.pages.comment;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.log.Logger;
import org.json.JSONObject;

class GameBarDetailHandler
extends ActionRequest {
    final TopicServiceImpl owner;
    final ResultCallback2 callback;

    GameBarDetailHandler(TopicServiceImpl owner, int action, JSONObject param, ResultCallback2 callback) {
        super(action, param);
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject result) {
        JSONObject errResult = result.optJSONObject("result");
        // A missing err_code defaults to -1, so it counts as a failure. The server's err_msg is
        // only logged and never reaches the callback.
        if (errResult.optInt("err_code", -1) != 0) {
            String err = errResult.optString("err_msg", "\u672a\u77e5");
            Logger.verbose("loadGameBarDetail >>> " + err);
            this.callback.onResult(null, 0, true);
            return;
        }
        // The full response is passed on, not just the nested "result" object.
        this.callback.onResult(result, 0, false);
    }

    @Override
    public void onSuccess() {
        // This also reports null with err true, the same as a failed request.
        this.callback.onResult(null, 0, true);
    }

    @Override
    public void onError(int error, String msg) {
        this.callback.onResult(null, 0, true);
    }
}
