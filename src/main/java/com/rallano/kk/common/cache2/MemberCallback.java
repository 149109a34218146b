/*
 * First stage of a member lookup for a non-zero group. It takes the group-specific MEMBER result,
 * then requests the same user's (userId, 0) record with the original force flag. It hands the
 * first result to MemberResultCallback for merging.
 */
package com.rallano.kk.common.cache2;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class MemberCallback implements ResultCallback2 {

    final CacheManager manager;
    final boolean forceRefresh;
    final ResultCallback2 listener;
    final int userId;

    MemberCallback(CacheManager manager, boolean forceRefresh, ResultCallback2 listener, int userId) {
        this.manager = manager;
        this.forceRefresh = forceRefresh;
        this.listener = listener;
        this.userId = userId;
    }

    @Override
    public void onResult(Object result, int time, boolean cached) {
        // The cast expects a JSONObject or null. The time and cached arguments of this first
        // result are not forwarded.
        handleMemberResult((JSONObject) result, time, cached);
    }

    public void handleMemberResult(JSONObject result, int time, boolean cached) {
        manager.cache.getJsonObject(CacheEndpoints.MEMBER, forceRefresh, new MemberResultCallback(this, result), userId, 0);
    }
}
