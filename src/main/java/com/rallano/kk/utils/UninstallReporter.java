package com.rallano.kk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheEndpoints;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * Removes a package from the cached package mapping and reports it to the server.
 */
final class UninstallReporter implements ResultCallback2 {
    /** Name of the package to remove. */
    final String packageName;
    /** User identifier. */
    final int userId;

    UninstallReporter(String packageName, int userId) {
        this.packageName = packageName;
        this.userId = userId;
    }

    @Override
    public void onResult(Object response, int status, boolean fromCache) {
        reportRemoval((JSONObject) response, status, fromCache);
    }

    /**
     * Removes the package name from the cached identify-game package mapping
     * and sends a report with action 2 to the server.
     *
     * @param response cached mapping, may be {@code null}
     * @param status ignored
     * @param fromCache ignored
     */
    public void reportRemoval(JSONObject response, int status, boolean fromCache) {
        // With no mapping, or a mapping without this package, nothing is cached or sent.
        if (response == null || !response.has(packageName)) {
            return;
        }
        // The cache is rewritten before the report is built, so a JSON failure below still leaves
        // the package removed locally.
        response.remove(packageName);
        CacheManager.getInstance().putIdentifyGamePackage(userId, response);
        try {
            JSONObject pkgInfo = new JSONObject();
            pkgInfo.put("package_name", packageName);
            // A removal sends zero size and an empty name. Only the package name identifies the
            // entry.
            pkgInfo.put("file_size", 0);
            pkgInfo.put("app_name", "");

            JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("action", 2);
            data.put("user_package_info_list", new JSONArray().put(pkgInfo));

            JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", CacheEndpoints.IDENTIFY_GAME_PACKAGE.getUrl());

            // Action id 6, with the endpoint URL inside the payload. ReportRequest discards the
            // reply.
            ActionManager.getInstance().send(new ReportRequest(this, 6, request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
