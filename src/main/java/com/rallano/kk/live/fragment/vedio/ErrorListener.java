/*
 * On a player error, reports the play failure at most once while chatEnabled is set, then pauses
 * and hides the video view and shows the error panel with an empty tip.
 */
package com.rallano.kk.live.fragment.vedio;

import android.view.View;

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.rallano.kk.app.GongHuiApplication;

class ErrorListener implements SmartMediaPlayer.OnErrorListener {

    final LiveVideoFragment fragment;

    ErrorListener(LiveVideoFragment f) {
        fragment = f;
    }

    @Override
    public boolean onError(SmartMediaPlayer mp, int what, int extra) {
        if (fragment.chatEnabled) {
            GongHuiApplication.getInstance().getDbHelper()
                    .reportQuietly("live_play_fail`" + fragment.liveId + "``");

            // Clearing the flag keeps later errors from reporting again until other code sets it
            // back.
            fragment.chatEnabled = false;
        }

        fragment.videoView.pause();
        fragment.videoView.setVisibility(View.GONE);
        fragment.middleWidget.updateState(View.GONE, View.VISIBLE, "");

        return false;
    }

}
