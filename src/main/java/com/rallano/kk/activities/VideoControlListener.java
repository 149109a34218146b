/*
 * Message box callback for the player. The negative button retries by requesting the current video
 * URL again; the positive button closes the activity.
 */
package com.rallano.kk.activities;

import com.rallano.kk.common.ui.MessageBoxCallback;

class VideoControlListener implements MessageBoxCallback {

  private final VideoPlayerActivity activity;

  public VideoControlListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNegativeClick(boolean isChecked) {
    activity.requestVideoUrl(activity.videoUrl);
  }

  @Override
  public void onPositiveClick(boolean isChecked) {
    activity.closeActivity();
  }
}
