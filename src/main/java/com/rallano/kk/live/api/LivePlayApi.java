/*
 * Static helpers that build a JSON parameter object for a live-play request and hand it, with a
 * relative path, to LiveRequestSender. Results arrive later through the given LiveCallback, or at
 * once if there is no network.
 */
package com.rallano.kk.live.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: LivePlayApi
 * @Description: 直播播放相关接口
 */
public class LivePlayApi {

    /**
     * 请求播放信息
     */
    public static void requestPlayInfo(int anchorId, int userId, int playType, boolean isWifi, LiveCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("anchor_id", anchorId);
            params.put("user_id", userId);
            params.put("play_type", playType);
            params.put("isWif", isWifi);
            LiveRequestSender.sendRequest(params, "/live/playInfo", callback);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the callback is never called, so
            // the caller gets no outcome at all.
            e.printStackTrace();
        }
    }

    /**
     * 请求资源信息
     */
    public static void requestResource(int anchorId, int userId, String templateName, int playType,
                                       LiveCallback callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("anchor_id", anchorId);
            params.put("user_id", userId);
            // With org.json, putting a null templateName removes the key instead of storing a null
            // value.
            params.put("template_name", templateName);
            params.put("play_type", playType);
            LiveRequestSender.sendRequest(params, "/live/getResource", callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
