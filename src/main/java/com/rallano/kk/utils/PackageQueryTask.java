package com.rallano.kk.utils;

import android.content.pm.PackageInfo;

import org.json.JSONObject;

import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.common.cache2.CacheManager;

/**
 * Request that checks whether a specific installed package is listed in the
 * response, and if so, merges the response's value for it into the cached
 * identify-game-package mapping.
 */
final class PackageQueryTask extends ActionRequest {
    final PackageInfo packageInfo;
    final int userId;

    PackageQueryTask(int actionId, JSONObject data, PackageInfo packageInfo, int userId) {
        super(actionId, data);
        this.packageInfo = packageInfo;
        this.userId = userId;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Removing "result" leaves only package keys in the response passed to the merge. Nothing
        // is cached unless err_code is exactly 0 and this package is listed.
        if (((JSONObject) response.remove("result")).optInt("err_code", -1) == 0
                && response.has(packageInfo.packageName)) {
            CacheManager.getInstance().fetchIdentifyGamePackage(userId, new PackageMergeCallback(this, response));
        }
    }
}
