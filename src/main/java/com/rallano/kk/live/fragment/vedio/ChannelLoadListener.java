/*
 * Handles the result of the channel request for a live room. A non-null JSON result is parsed into
 * play info and handed to the fragment. A failure ends in either the live-ended view or the
 * load-error view, and each path first logs a report tag that carries the fragment's liveId.
 */
package com.rallano.kk.live.fragment.vedio;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.live.api.ApiException;
import com.rallano.kk.live.api.LiveCallback;
import com.rallano.kk.live.api.model.RoomPlayInfo;

import org.json.JSONObject;

class ChannelLoadListener implements LiveCallback {

    final LiveVideoFragment fragment;

    ChannelLoadListener(LiveVideoFragment f) {
        fragment = f;
    }

    @Override
    public void onSuccess(JSONObject result) {
        // A null result does nothing: no report and no view change, so the fragment stays as it
        // was.
        if (result != null) {
            try {
                RoomPlayInfo info = new RoomPlayInfo(result);
                fragment.applyLiveInfo(info);
                GongHuiApplication.getInstance().getDbHelper().reportQuietly(
                        "live_get_channel_succ`" + fragment.liveId + "``");
            } catch (Exception e) {
                // An exception from parsing or from applyLiveInfo skips the success report,
                // because that report runs after applyLiveInfo, and the load error is shown
                // instead.
                Logger.error(e.getMessage());
                fragment.showLoadError();
            }
        }
    }

    /**
     * Only the single code compared below leads to the live-ended view; every other code is
     * reported as a channel-fetch failure and shows the load error.
     */
    @Override
    public void onError(ApiException exception) {
        // 主播不在线
        if (exception.getCode() == 5000101) {
            GongHuiApplication.getInstance().getDbHelper()
                    .reportQuietly("live_anchor_not_online`" + fragment.liveId + "``");
            fragment.showLiveEnded();
        } else {
            GongHuiApplication.getInstance().getDbHelper()
                    .reportQuietly("live_get_channel_fail`" + fragment.liveId + "``");
            fragment.showLoadError();
        }
    }

}
