/*
 * Callback that receives either the response data object or an ApiException.
 */
package com.rallano.kk.live.api;

import org.json.JSONObject;

/**
 * 直播业务的回调接口，包括=请求成功和失败
 */
public interface LiveCallback {
    public void onSuccess(JSONObject data);

    public void onError(ApiException e);
}
