package com.rallano.kk.activities;

import com.rallano.kk.common.ui.PlayerControlListener;

class VideoControlListener implements PlayerControlListener {

  private final VideoPlayerActivity activity;

  public VideoControlListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPlayRequested(boolean paramBoolean) {
    // A play request reloads the URL from scratch instead of resuming; the flag is ignored.
    activity.requestVideoUrl(activity.videoUrl);
  }

  @Override
  public void onStopRequested(boolean paramBoolean) {
    // Stop also ignores its flag and closes the whole activity.
    activity.closeActivity();
  }
}
