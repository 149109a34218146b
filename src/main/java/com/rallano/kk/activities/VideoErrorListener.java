/*
 * Handles player errors. It reports the first failure once, then pauses and hides the video and
 * puts the play icon back on the pause button. It then posts ERROR so the handler shows the error
 * view, and makes the controls visible.
 */
package com.rallano.kk.activities;

import android.view.View;

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;

class VideoErrorListener implements SmartMediaPlayer.OnErrorListener {
  private final VideoPlayerActivity activity;

  public VideoErrorListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onError(SmartMediaPlayer mediaPlayer, int what, int extra) {
    if (activity.reportPlayFail) {
      // The flag is cleared before reporting, so later errors in the same session send no further
      // report.
      activity.reportPlayFail = false;
      GongHuiApplication.getInstance().getDbHelper().reportQuietly("video_play_fail`" + activity.videoId + "`"
          + activity.matchId + "`");
    }
    activity.videoView.pause();
    activity.videoView.setVisibility(View.GONE);
    activity.pauseButton.setBackgroundResource(R.drawable.video_icon_play_selector);
    activity.handler.sendEmptyMessage(VideoPlayerHandler.ERROR);
    activity.setControlsVisible(true);
    return false;
  }
}
