/*
 * Forwards each buffering-progress callback from the player to the fragment's middle widget, which
 * shows the percent as its loading tip.
 */
package com.rallano.kk.live.fragment.vedio;

import com.UCMobile.Apollo.SmartMediaPlayer;

class BufferingListener implements SmartMediaPlayer.OnBufferingUpdateListener {
    final LiveVideoFragment fragment;

    BufferingListener(LiveVideoFragment f) {
        fragment = f;
    }

    @Override
    public void onBufferingUpdate(SmartMediaPlayer mp, int percent) {
        fragment.middleWidget.setBufferPercent(percent);
    }
}
