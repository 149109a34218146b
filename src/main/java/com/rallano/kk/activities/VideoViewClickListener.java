/*
 * Click listener that passes the clicked view to the activity's replay method.
 */
package com.rallano.kk.activities;

import android.view.View;

class VideoViewClickListener implements View.OnClickListener {
  private final VideoPlayerActivity activity;

  public VideoViewClickListener(VideoPlayerActivity videoPlayerActivity) {
    this.activity = videoPlayerActivity;
  }

  @Override
  public void onClick(View v) {
    activity.replay(v);
  }
}
