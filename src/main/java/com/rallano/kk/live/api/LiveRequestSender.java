/*
 * Wraps request parameters and a path into one envelope and dispatches it through ActionManager,
 * or fails immediately when no network is available.
 */
package com.rallano.kk.live.api;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.lib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求发送器
 */
class LiveRequestSender {
    public static void sendRequest(JSONObject params, String reqURL, LiveCallback callback) {
        try {
            if (NetworkUtils.isNetworkAvailable(GongHuiApplication.getInstance())) {
                JSONObject content = new JSONObject();
                // The envelope has the shape {"DATA": params, "URL": reqURL}. The handler below
                // receives it together with action type 6 and the callback.
                content.put("DATA", params);
                content.put("URL", reqURL);
                ActionManager.getInstance().send(new LiveResponseHandler(6, content, callback));
            } else {
                // No request is made. The callback runs synchronously on the caller's thread with
                // code 502.
                callback.onError(new ApiException("", "网络不可用", 502));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(e.toString());
        }
    }
}
