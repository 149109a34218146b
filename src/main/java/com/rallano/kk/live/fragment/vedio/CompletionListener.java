/*
 * When playback completes, shows the loading panel with a tip string, hides the error panel and
 * reloads the same streamUrl, so the stream is retried rather than left stopped.
 */
package com.rallano.kk.live.fragment.vedio;

import android.view.View;

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.rallano.kk.R;

class CompletionListener implements SmartMediaPlayer.OnCompletionListener {
    final LiveVideoFragment fragment;

    CompletionListener(LiveVideoFragment f) {
        fragment = f;
    }

    @Override
    public void onCompletion(SmartMediaPlayer mp) {
        fragment.middleWidget.updateState(View.VISIBLE, View.GONE,
                fragment.getResources().getString(R.string.text_video_tip_3));
        fragment.loadStream(fragment.streamUrl);
    }
}
