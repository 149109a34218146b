/*
 * Player callback that runs once the stream is prepared; it swaps the video view's placeholder
 * background for a transparent one and updates the middle widget.
 */
package com.rallano.kk.live.fragment.vedio;

import android.view.View;

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.UCMobile.Apollo.SmartMediaPlayer.OnPreparedListener;
import com.rallano.kk.R;

class VideoPreparedListener implements OnPreparedListener {
    final LiveVideoFragment fragment;

    VideoPreparedListener(LiveVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(SmartMediaPlayer smp) {
        // The placeholder color set in onViewCreated covers the video surface until this point.
        fragment.videoView.setBackgroundResource(R.color.transparent);
        fragment.middleWidget.updateState(View.VISIBLE, View.GONE,
                fragment.getResources().getString(R.string.text_video_tip_2));
    }
}
