/*
 * On click, passes the current video URL to AppUtils.openExternalUrl and then finishes the player
 * activity.
 */
package com.rallano.kk.activities;

import android.view.View;

import com.rallano.kk.utils.AppUtils;

class ExitClickListener implements View.OnClickListener {

  final VideoPlayerActivity activity;

  ExitClickListener(VideoPlayerActivity videoPlayerActivity) {
    this.activity = videoPlayerActivity;
  }

  @Override
  public void onClick(View v) {
    AppUtils.openExternalUrl(activity.videoUrl);
    activity.finish();
  }
}
