/*
 * Seeks the video to where the user releases the seek bar after dragging it.
 */
package com.rallano.kk.activities;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

  private int progress;
  private boolean tracking;

  final VideoPlayerActivity activity;

  VideoSeekBarListener(VideoPlayerActivity videoPlayerActivity) {
    this.activity = videoPlayerActivity;
  }

  @Override
  public void onStopTrackingTouch(SeekBar bar) {
    if (tracking) {
      activity.videoView.seekTo(progress);
      // Releasing while the video is not started also posts RESUME, which starts playback at the
      // new position.
      if (!activity.isStarted)
        activity.handler.sendEmptyMessage(VideoPlayerHandler.RESUME);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar bar) {
  }

  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    // Holds only the most recent change. A programmatic update after the drag clears it, and the
    // release then does not seek.
    tracking = fromUser;
    if (fromUser)
      this.progress = progress;
  }
}
