/*
 * Sets up the progress UI when a video is prepared and resumes at the saved position. The bar's
 * max becomes the duration, so progress and buffer values share its units. The progress loop
 * starts, the times are shown, and the player seeks to pendingScalingMode. Hiding of the controls
 * is then scheduled after AUTO_HIDE_TIMEOUT.
 */
package com.rallano.kk.activities;

import android.view.View;

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.rallano.kk.R;
import com.rallano.kk.utils.DateUtil;

class VideoPreparedListener implements SmartMediaPlayer.OnPreparedListener {
  private final VideoPlayerActivity activity;

  public VideoPreparedListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPrepared(SmartMediaPlayer mediaPlayer) {
    activity.videoView.setVisibility(View.VISIBLE);
    activity.progressBar.setMax(mediaPlayer.getDuration());
    activity.handler.sendEmptyMessage(VideoPlayerHandler.PROGRESS_CHANGED);
    activity.placeholderTime = DateUtil.formatTimeOfDay(mediaPlayer.getDuration());
    activity.totalTimeText.setText(activity.placeholderTime);
    activity.currentTimeText.setText(DateUtil.formatTimeOfDay(activity.pendingScalingMode));
    // pendingScalingMode is 0 after an episode change or a restart after completion, and otherwise
    // the last position the progress loop saw.
    mediaPlayer.seekTo(activity.pendingScalingMode);
    activity.loadingContainer.setVisibility(View.GONE);
    activity.pauseButton.setEnabled(true);
    // The pause icon is set only when playback was started; otherwise the button keeps its current
    // icon.
    if (activity.isStarted)
      activity.pauseButton.setBackgroundResource(R.drawable.video_icon_pause_selector);
    activity.handler.sendEmptyMessageDelayed(VideoPlayerHandler.HIDE_CONTROLS_DELAYED, VideoPlayerActivity.AUTO_HIDE_TIMEOUT);
  }
}
