package com.rallano.kk.utils;

import org.json.JSONException;
import org.json.JSONObject;

import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * Callback that receives the cached identify-game result and merges the
 * query result's value for the package into the cached result.
 */
class PackageMergeCallback implements ResultCallback2 {
    final PackageQueryTask owner;
    final JSONObject response;

    PackageMergeCallback(PackageQueryTask owner, JSONObject response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onResult(Object o, int i, boolean flag) {
        mergeResult((JSONObject) o, i, flag);
    }

    /**
     * Applies the query result's value for this package onto the cached
     * result map and writes it back.
     */
    public void mergeResult(JSONObject cached, int err, boolean flag) {
        // With no cached mapping the query result is dropped, and no new mapping is started.
        if (cached == null) {
            return;
        }
        try {
            // optInt yields 0 for a missing or non-numeric value, so the package is stored as 0
            // rather than skipped.
            cached.put(owner.packageInfo.packageName, response.optInt(owner.packageInfo.packageName));
            CacheManager.getInstance().putIdentifyGamePackage(owner.userId, cached);
        } catch (JSONException e) {
        }
    }
}
