/*
 * Keeps the loading overlay in step with the player's info events. It shows the overlay when
 * buffering starts during playback and hides it when buffering ends. While loading, it updates the
 * buffer percent and download rate text.
 */
package com.rallano.kk.activities;

import android.view.View;

import com.UCMobile.Apollo.SmartMediaPlayer;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.utils.CommonUtils;

class VideoInfoListener implements SmartMediaPlayer.OnInfoListener {
  private final VideoPlayerActivity activity;

  public VideoInfoListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onInfo(SmartMediaPlayer mediaPlayer, int what, int extra) {
    switch (what) {
      // buffering started
      case 701:
        // Buffering before playback has started leaves the overlay as it is.
        if (activity.isStarted && activity.loadingContainer.getVisibility() != View.VISIBLE)
          activity.loadingContainer.setVisibility(View.VISIBLE);
        break;
      // buffering ended
      case 702:
        // The success report goes out once, at the first buffering end; clearing the flag stops
        // repeats.
        if (activity.reportPlaySuccess) {
          activity.reportPlaySuccess = false;
          GongHuiApplication.getInstance().getDbHelper().reportQuietly("video_play_success`" + activity.videoId + "`"
              + activity.matchId + "`");
        }
        activity.loadingContainer.setVisibility(View.GONE);
        break;
      // download rate update, extra holds the rate
      case 901:
        activity.loadingProgressText.setText(activity.videoView.getBufferPercentage() + "%");
        // The rate is formatted by CommonUtils.formatSize and shown per second, for example
        // "<size>/s".
        activity.loadingRateText.setText(CommonUtils.formatSize(extra) + "/s");
        break;
    }
    // Returns true for every code, including codes not handled above.
    return true;
  }
}
