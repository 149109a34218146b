/*
 * Runs the video player UI from posted messages. Each message code moves the activity between
 * playing, paused, completed and error states: it sets isLoaded and isStarted, shows or hides the
 * play button, replay tips, loading and error views, and starts, pauses or stops the video view.
 * Once PROGRESS_CHANGED is posted, it reposts itself every 500 ms; COMPLETED removes pending
 * copies. PLAY_NEXT plays one fragment URL chosen by EpisodePlaybackQueue. COMPLETED sets
 * isLoaded, so the next PLAY rewinds to 0.
 */
package com.rallano.kk.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.video.model.VideoStream;
import com.rallano.kk.utils.DateUtil;

import java.lang.ref.WeakReference;

class VideoPlayerHandler extends Handler {
  /**
   * Message codes posted by the player listeners and by this handler, and dispatched in
   * handleMessage.
   */
  public static final int PROGRESS_CHANGED = 1;
  public static final int ERROR = 2;
  public static final int COMPLETED = 4;
  public static final int PAUSE = 5;
  public static final int RESUME = 6;
  public static final int PLAY = 7;
  public static final int HIDE_CONTROLS_DELAYED = 8;
  public static final int PLAY_NEXT = 9;

  /**
   * Checked before any message is handled; messages are dropped once the referenced activity has
   * been collected.
   */
  private final WeakReference activityRef;
  final VideoPlayerActivity activity;

  /**
   * Views are updated through activity; activityRef is used only to decide whether a message runs.
   */
  public VideoPlayerHandler(VideoPlayerActivity activity, VideoPlayerActivity activitiesRef) {
    this.activity = activity;
    this.activityRef = new WeakReference(activitiesRef);
  }

  @Override
  public void handleMessage(Message msg) {
    if (activityRef.get() == null)
      return;
    switch (msg.what) {
      case PROGRESS_CHANGED:
        // A position of 0 is skipped, so pendingScalingMode keeps the last nonzero position.
        if (activity.videoView != null &&
            activity.videoView.getCurrentPosition() != 0) {
          activity.pendingScalingMode = activity.videoView.getCurrentPosition();
          // The buffer percent is scaled to the bar's max, which VideoPreparedListener sets to the
          // duration. Example: 49% buffered with max 200000 gives (49+1)*200000/100 = 100000.
          activity.progressBar.setSecondaryProgress((activity.videoView.getBufferPercentage() + 1)
              * activity.progressBar.getMax() / 100);
        }
        activity.progressBar.setProgress(activity.pendingScalingMode);
        activity.currentTimeText.setText(DateUtil.formatTimeOfDay(activity.pendingScalingMode));
        // Posts the next tick of the progress loop.
        activity.handler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 500L);
        break;
      case ERROR:
        // Both flags are cleared, so a later PLAY does not rewind.
        activity.isLoaded = false;
        activity.isStarted = false;
        activity.loadingContainer.setVisibility(View.GONE);
        activity.replayTipsView.setVisibility(View.GONE);
        activity.playButton.setVisibility(View.GONE);
        activity.showErrorView();
        break;
      case PAUSE:
        // Shows the large play button. Clearing isLoaded means a later PLAY continues from the
        // current position.
        activity.isLoaded = false;
        activity.isStarted = false;
        activity.videoView.pause();
        activity.pauseButton.setBackgroundResource(R.drawable.video_icon_play_selector);
        activity.hideErrorView();
        activity.loadingContainer.setVisibility(View.GONE);
        activity.replayTipsView.setVisibility(View.GONE);
        activity.playButton.setVisibility(View.VISIBLE);
        break;
      case RESUME:
        // Starts playback without any rewind, since isLoaded is cleared instead of checked, and
        // restarts the progress loop.
        activity.isLoaded = false;
        activity.isStarted = true;
        activity.hideErrorView();
        activity.replayTipsView.setVisibility(View.GONE);
        activity.playButton.setVisibility(View.GONE);
        activity.videoView.start();
        activity.pauseButton.setBackgroundResource(R.drawable.video_icon_pause_selector);
        activity.handler.sendEmptyMessage(PROGRESS_CHANGED);
        break;
      case COMPLETED:
        // isLoaded true marks completion, which makes the next PLAY seek to 0.
        activity.isLoaded = true;
        activity.isStarted = false;
        activity.hideErrorView();
        activity.loadingContainer.setVisibility(View.GONE);
        // The current time shows the full duration, read before stopPlayback.
        activity.currentTimeText.setText(DateUtil.formatTimeOfDay(activity.videoView.getDuration()));
        activity.videoView.stopPlayback();
        activity.playButton.setVisibility(View.GONE);
        activity.replayTipsView.setVisibility(View.VISIBLE);
        // Controls are shown if hidden, along with the replay tips and the play icon.
        if (!activity.isControlsVisible())
          activity.setControlsVisible(true);
        activity.pauseButton.setBackgroundResource(R.drawable.video_icon_play_selector);
        // Ends the progress loop.
        activity.handler.removeMessages(PROGRESS_CHANGED);
        break;
      case PLAY:
        activity.isStarted = true;
        activity.hideErrorView();
        activity.replayTipsView.setVisibility(View.GONE);
        activity.playButton.setVisibility(View.GONE);
        // after completion playback restarts from the beginning
        if (activity.isLoaded) {
          activity.isLoaded = false;
          activity.videoView.seekTo(0);
          // Zeroing the position also makes the progress loop and a later prepare start from 0.
          activity.pendingScalingMode = 0;
        }
        activity.videoView.start();
        activity.pauseButton.setBackgroundResource(R.drawable.video_icon_pause_selector);
        activity.handler.sendEmptyMessage(PROGRESS_CHANGED);
        break;
      case HIDE_CONTROLS_DELAYED:
        // Controls hide only while the video is playing; a paused or finished player keeps them on
        // screen.
        if (activity.videoView.isPlaying() && activity.isControlsVisible())
          activity.setControlsVisible(false);
        break;
      case PLAY_NEXT:
        activity.hideErrorView();
        activity.playButton.setVisibility(View.GONE);
        activity.replayTipsView.setVisibility(View.GONE);
        // The loading overlay stays up until buffering ends or the player is prepared.
        activity.loadingContainer.setVisibility(View.VISIBLE);
        // msg.obj must be a VideoStream[], and arg1 and arg2 the episode and fragment indexes, as
        // posted by EpisodePlaybackQueue.playNext.
        VideoPlayerActivity playerActivity = (VideoPlayerActivity) activityRef.get();
        if (playerActivity != null) {
          VideoStream[] streams = (VideoStream[]) msg.obj;
          int currentEpisode = msg.arg1;
          int currentIndex = msg.arg2;
          String url = streams[currentEpisode].fragments[currentIndex].url;
          Logger.verbose("VideoViewTest", "play currentEpisode=" + currentEpisode + ",currentIndex="
              + currentIndex + ",url=" + url);
          activity.playUrl(url, false);
        }
    }
  }
}
