/*
 * Adapts the raw JSON result from CacheManager.fetchAlbumList for the caller's callback, turning
 * it into a list of AlbumInfo through parseAlbumList.
 */
package com.rallano.kk.pages.album;

import com.rallano.kk.lib.callback.ResultCallback2;

import java.util.List;

import org.json.JSONObject;

class ParseListCallback implements ResultCallback2 {

    final AlbumServiceImpl service;

    final ResultCallback2 callback;

    ParseListCallback(AlbumServiceImpl albumService, ResultCallback2 callback) {
        service = albumService;
        this.callback = callback;
    }

    @Override
    public void onResult(Object implromObj, int param, boolean singlePage) {
        // The result object must be a JSONObject or null, or the cast throws.
        onParsed((JSONObject) implromObj, param, singlePage);
    }

    public void onParsed(JSONObject json, int param, boolean singlePage) {
        List albums = null;
        // Albums are parsed only when the flag is false and JSON is present; otherwise the caller
        // gets null with the same param and flag. The reply's remain_size goes to the parser.
        if (!singlePage && json != null) {
            long remainSize = json.optLong("remain_size");
            albums = service.parseAlbumList(json, remainSize);
        }
        if (callback != null) {
            callback.onResult(albums, param, singlePage);
        }
    }
}
