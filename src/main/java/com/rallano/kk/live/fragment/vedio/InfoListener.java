/*
 * Reacts to player info events by code. One code shows the loading panel. Another hides both
 * panels and, the first time after playbackAllowed is set, reports load time and play success. A
 * third counts consecutive events whose extra is zero and reloads the stream once more than 20
 * arrive in a row. The pendingState counter and the playbackAllowed flag live on the fragment.
 */
package com.rallano.kk.live.fragment.vedio;

import android.view.View;

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkUtils;

class InfoListener implements SmartMediaPlayer.OnInfoListener {

    final LiveVideoFragment fragment;

    InfoListener(LiveVideoFragment f) {
        fragment = f;
    }

    @Override
    public boolean onInfo(SmartMediaPlayer mp, int what, int extra) {
        switch (what) {
            case 701:
                if (!fragment.playbackAllowed) {
                }
                fragment.middleWidget.updateState(View.VISIBLE, View.GONE,
                        "视频加载中0%");
                break;
            case 702:
                if (fragment.playbackAllowed) {
                    // Load time is the wall-clock gap since fragment.startTimeMs; for example, a
                    // start of 10000 and a current time of 12500 report 2500.
                    long timestamp = System.currentTimeMillis();
                    GongHuiApplication
                            .getInstance()
                            .getDbHelper()
                            .reportQuietly("live_video_load_time`"
                                    + fragment.liveId
                                    + "`"
                                    + NetworkUtils.getNetworkType(fragment
                                            .getActivity()) + "`"
                                    + (timestamp - fragment.startTimeMs));
                    GongHuiApplication.getInstance().getDbHelper()
                            .reportQuietly("live_play_success`" + fragment.liveId + "``");

                    // Clearing the flag limits both reports to once per load.
                    fragment.playbackAllowed = false;
                }
                fragment.middleWidget.updateState(View.GONE, View.GONE, "");
                break;
            case 901:
                // Any non-zero extra resets the run, so only uninterrupted zero-extra events
                // count.
                if (extra == 0) {
                    fragment.pendingState += 1;
                } else {
                    fragment.pendingState = 0;
                }

                // The 21st consecutive zero-extra event triggers the reload, and the reset to 0
                // starts the count over.
                if (fragment.pendingState > 20) {
                    fragment.loadStream(fragment.streamUrl);
                    fragment.pendingState = 0;
                }

                break;
        }
        // Every info code, handled or not, returns true.
        return true;
    }
}
