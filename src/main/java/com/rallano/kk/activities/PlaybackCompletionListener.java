/*
 * Reacts to the end of a clip by advancing the activity's shared episode queue while it has
 * entries left, or else by posting a completion message to the activity's handler.
 */
package com.rallano.kk.activities;

import com.UCMobile.Apollo.SmartMediaPlayer;

class PlaybackCompletionListener implements SmartMediaPlayer.OnCompletionListener {

    final VideoPlayerActivity activity;

    PlaybackCompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(SmartMediaPlayer mp) {
        // A null queue means no stream list was set up, so completion goes straight to the
        // handler.
        if (VideoPlayerActivity.sourceMenu == null || VideoPlayerActivity.sourceMenu.isExhausted()) {
            activity.handler.sendEmptyMessage(VideoPlayerActivity.PLAYER_COMPLETION);
        } else {
            VideoPlayerActivity.sourceMenu.playNext();
        }
    }
}
