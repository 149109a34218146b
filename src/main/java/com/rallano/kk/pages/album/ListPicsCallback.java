/*
 * Handles the picture-list reply. When err_code is 0, the whole response goes to parsePicList,
 * which reads its top-level list, and the caller gets Pair("", pictures) with the flag false.
 * Otherwise the caller gets Pair(message, null) with the flag true.
 */
package com.rallano.kk.pages.album;

import android.util.Pair;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

import org.json.JSONObject;

class ListPicsCallback extends ActionRequest {
    final AlbumServiceImpl service;

    final ResultCallback2 callback;

    ListPicsCallback(AlbumServiceImpl albumService, int i, JSONObject requestObj, ResultCallback2 callback) {
        super(i, requestObj);
        service = albumService;
        this.callback = callback;
    }

    @Override
    public void onError(int i, String s) {
        callback.onResult(new Pair("网络错误", null), 0, true);
    }

    @Override
    public void onSuccess() {
        callback.onResult(new Pair("网络超时", null), 0, true);
    }

    @Override
    public void onResponse(JSONObject response) {
        List retList;
        JSONObject resultJO = response.optJSONObject("result");
        if (resultJO.optInt("err_code", -1) == 0) {
            // An empty list here means the page had no pictures. It is immutable when the list key
            // is missing.
            retList = service.parsePicList(response);
            callback.onResult(new Pair("", retList), 0, false);
            return;
        }

        retList = null;
        callback.onResult(new Pair(resultJO.optString("err_msg", "未知"), retList), 0, true);
    }
}
