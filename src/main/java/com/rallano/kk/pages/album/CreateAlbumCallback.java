/*
 * Handles the create-album reply. When err_code is 0, it sets the prepared AlbumInfo's id and
 * passes Pair("", album) with the error flag false. Otherwise it passes a Pair of a message and
 * null with the flag true. The error hooks send fixed messages the same way.
 */
package com.rallano.kk.pages.album;

import android.util.Pair;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.pages.album.model.AlbumInfo;

import org.json.JSONObject;

class CreateAlbumCallback extends ActionRequest {
    final AlbumServiceImpl service;

    final ResultCallback2 callback;

    final AlbumInfo album;

    CreateAlbumCallback(AlbumServiceImpl albumService, int i, JSONObject requestObj, ResultCallback2 callback, AlbumInfo info) {
        super(i, requestObj);
        service = albumService;
        this.callback = callback;
        album = info;
    }

    @Override
    public void onError(int errCode, String s) {
        callback.onResult(new Pair("网络错误", null), 0, true);
    }

    @Override
    public void onSuccess() {
        callback.onResult(new Pair("网络超时", null), 0, true);
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject resultJO = response.optJSONObject("result");
        // A missing err_code counts as -1, so the reply is treated as a failure. The album id is
        // read from the top level of the reply, not from result.
        if (resultJO.optInt("err_code", -1) == 0) {
            album.id = response.optLong("album_id");
            callback.onResult(new Pair("", album), 0, false);
            return;
        }

        // When err_msg is absent, a fixed default text is used.
        callback.onResult(new Pair(resultJO.optString("err_msg", "未知"), null), 0, true);
    }
}
