/*
 * Handles the answer to a request for one named stream. On success it stores the returned play URL
 * and the stream name in the fragment and starts playback without the Wi-Fi prompt. On error it
 * shows either the ended state or the error state with its refresh button.
 */
package com.rallano.kk.live.fragment.vedio;

import com.rallano.kk.live.api.ApiException;
import com.rallano.kk.live.api.LiveCallback;
import org.json.JSONObject;

class LiveInfoCallback implements LiveCallback {
    final LiveVideoFragment fragment;
    final String streamName;

    LiveInfoCallback(LiveVideoFragment fragment, String streamName) {
        this.fragment = fragment;
        this.streamName = streamName;
    }

    @Override
    public void onSuccess(JSONObject data) {
        if (null != data) {
            JSONObject playInfo = data.optJSONObject("playInfo");
            if (playInfo != null) {
                // optString yields an empty string when playUrl is absent, and playback is still
                // attempted.
                fragment.playUrl = playInfo.optString("playUrl");
                fragment.streamUrl = streamName;
                fragment.checkNetworkAndPlay(false);
            }
        }
    }

    @Override
    public void onError(ApiException ex) {
        // Only this exact error code leads to the ended screen; any other code shows the error tip
        // with the refresh button.
        if (ex.getCode() == 5000101) {
            fragment.showLiveEnded();
        } else {
            fragment.showLoadError();
        }
    }
}
