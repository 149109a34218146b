/*
 * Reports a picture deletion to the caller as a plain message string plus a flag. An empty string
 * and false mean success; the server's err_msg, a default text or a fixed network message with
 * true mean failure.
 */
package com.rallano.kk.pages.album;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class DeletePicsCallback extends ActionRequest {
    final AlbumServiceImpl service;

    final ResultCallback2 callback;

    DeletePicsCallback(AlbumServiceImpl albumService, int i, JSONObject requestObj, ResultCallback2 callback) {
        super(i, requestObj);
        service = albumService;
        this.callback = callback;
    }

    @Override
    public void onError(int i, String s) {
        callback.onResult("网络错误", 0, true);
    }

    @Override
    public void onSuccess() {
        callback.onResult("网络超时", 0, true);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject resultJO = response.optJSONObject("result");
        // err_code defaults to -1 when absent, so a reply missing it is reported as a failure.
        if (resultJO.optInt("err_code", -1) == 0) {
            callback.onResult("", 0, false);
            return;
        }

        callback.onResult(resultJO.optString("err_msg", "未知"), 0, true);
    }
}
