/*
 * Handles the upload reply. When err_code is 0, the callback gets an empty string and false. Any
 * other code, including -1 when err_code is missing, goes with err_msg (or a default text) and the
 * callback to AppUtils.notifyResult. Network errors call back with a fixed message and true.
 */
package com.rallano.kk.pages.album;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONObject;

class UploadPicsCallback extends ActionRequest {
    final AlbumServiceImpl service;

    final ResultCallback2 callback;

    UploadPicsCallback(AlbumServiceImpl albumService, int i, JSONObject requestObj, ResultCallback2 callback) {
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
        int err_code = resultJO.optInt("err_code", -1);
        String errmsg = resultJO.optString("err_msg", "未知");
        if (err_code == 0) {
            callback.onResult("", 0, false);
            return;
        }

        AppUtils.notifyResult(err_code, errmsg, callback);
    }
}
