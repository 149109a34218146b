/*
 * Handles one network reply for an ApiCache fetch. A successful reply is cached under the
 * request's key and delivered, and every outcome is passed to the callback that started the fetch
 * and to any callbacks queued for the same key.
 */
package com.rallano.kk.lib.cache.api;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.callback.ResultCallback2;

class RemoteCallback extends ActionRequest {
    final ApiCache cache;
    final Class type;
    final String key;
    final ApiRequest request;
    final ResultCallback2 callback;

    RemoteCallback(ApiCache cache, int apiId, JSONObject paramsWrapper, Class type, String key, ApiRequest request, ResultCallback2 callback) {
        super(apiId, paramsWrapper);
        this.cache = cache;
        this.type = type;
        this.key = key;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject json) {
        // take the result header out of the payload before caching it
        final JSONObject result = (JSONObject) json.remove("result");
        // A missing err_code defaults to -1, so only an explicit 0 counts as success.
        final boolean ok = result.optInt("err_code", -1) == 0;
        if (ok) {
            if (type == JSONArray.class) {
                // Array requests read the "list" field. If it is missing, an empty array is cached
                // and delivered.
                JSONArray array = json.optJSONArray("list");
                if (array == null) {
                    array = new JSONArray();
                }
                CacheEntry entry = cache.put(key, array, request.getCacheSeconds());
                if (entry != null) {
                    deliver(array, entry.expireTime, false);
                }
            } else {
                // Object requests cache the whole reply, without the "result" header removed
                // above.
                CacheEntry entry = cache.put(key, json, request.getCacheSeconds());
                if (entry != null) {
                    deliver(json, entry.expireTime, false);
                }
            }
        } else {
            // Failure delivers null with expireTime 0.
            deliver(null, 0, false);
        }
    }

    @Override
    public void onError(int nl, String msg) {
        super.onError(nl, msg);
        // Errors deliver null flagged as background.
        deliver(null, 0, true);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // onSuccess also delivers null flagged as background, to the callback and to any callbacks
        // still queued for the key.
        deliver(null, 0, true);
    }

    /**
     * The queued list is removed under the same lock fetchRemote uses. This ends the pending
     * state, so a later fetch for the key starts a new request and getCachedOrWait stops skipping
     * it. Each queued callback gets the same data.
     */
    private void deliver(Object data, int expireTime, boolean isBackground) {
        cache.deliver(callback, data, expireTime, isBackground);
        List<ResultCallback2> pending;
        synchronized (cache.pendingCallbacks) {
            pending = (List) cache.pendingCallbacks.remove(key);
        }
        if (pending != null && pending.size() > 0) {
            for (int i = 0; i < pending.size(); i++) {
                cache.deliver(pending.get(i), data, expireTime, isBackground);
            }
        }
    }
}
