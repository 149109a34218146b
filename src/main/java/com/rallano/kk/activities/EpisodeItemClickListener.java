/*
 * Handles a tap on an episode in the game video list. It marks that video as selected, resets the
 * player to the start of the new video, requests its URL and logs the play.
 */
package com.rallano.kk.activities;

import android.view.View;
import android.widget.AdapterView;

import com.rallano.kk.account.GameVideo;
import com.rallano.kk.app.GongHuiApplication;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
  final VideoPlayerActivity activity;

  EpisodeItemClickListener(VideoPlayerActivity videoPlayerActivity) {
    this.activity = videoPlayerActivity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view,
                          int position, long id) {
    GameVideo eqVideo = (GameVideo) activity.gameVideoList.getItemAtPosition(position);
    activity.gameVideoAdapter.setSelectedId(eqVideo.getId());
    activity.gameVideoAdapter.notifyDataSetChanged();
    // The new video starts from position 0 at the "super" quality. Clearing isLoaded keeps the
    // handler's PLAY case from rewinding again.
    activity.quality = "super";
    activity.isLoaded = false;
    activity.videoView.seekTo(0);
    activity.pendingScalingMode = 0;
    activity.videoUrl = eqVideo.getVideoUrl();
    activity.requestVideoUrl(activity.videoUrl);
    // The report joins the event name, the game id and the video id, each followed by a backtick.
    GongHuiApplication.getInstance().getDbHelper().reportQuietly("game_video_play`" + activity.gameId + "`"
        + eqVideo.getId() + "`");
  }
}
