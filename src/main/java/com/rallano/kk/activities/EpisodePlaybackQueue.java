/*
 * Walks a two-level list of streams, where each episode is split into fragments, and hands out one
 * fragment per playNext call. playNext posts PLAY_NEXT to the activity's handler with the episode
 * and fragment indexes; the handler then plays that fragment's URL. After posting, the indexes
 * move to the next fragment, or to fragment 0 of the next episode after the last fragment.
 */
package com.rallano.kk.activities;

import android.os.Message;

import com.rallano.kk.lib.video.model.VideoStream;

class EpisodePlaybackQueue {
  private VideoStream[] episodes;
  private int episodeIndex;
  private int urlIndex;

  final VideoPlayerActivity activity;

  public EpisodePlaybackQueue(VideoPlayerActivity activity, VideoStream[] episodes) {
    this.activity = activity;
    this.episodes = null;
    this.episodeIndex = 0;
    this.urlIndex = 0;
    this.episodes = episodes;
    this.urlIndex = 0;
  }

  public void playNext() {
    // Returns without posting on a null array, a null episode, null fragments or indexes past the
    // end. A finished queue therefore posts nothing.
    if ((this.episodes == null) || (this.episodeIndex >= this.episodes.length)
        || (this.episodes[this.episodeIndex] == null)
        || (this.episodes[this.episodeIndex].fragments == null)
        || (this.urlIndex >= this.episodes[this.episodeIndex].fragments.length))
      return;
    Message msg = activity.handler.obtainMessage();
    msg.what = VideoPlayerHandler.PLAY_NEXT;
    // Example: with 3 fragments, urlIndex 2 is the last one. The message carries (episode, 2), and
    // the queue moves on to fragment 0 of episode+1.
    if (this.urlIndex == this.episodes[this.episodeIndex].fragments.length - 1) {
      msg.arg1 = (this.episodeIndex++);
      msg.arg2 = this.urlIndex;
      this.urlIndex = 0;
    } else {
      msg.arg1 = this.episodeIndex;
      msg.arg2 = (this.urlIndex++);
    }
    // The whole array goes with the message so the handler can look up the URL from arg1 and arg2.
    msg.obj = this.episodes;
    activity.handler.sendMessage(msg);
  }

  /**
   * True when playNext would do nothing. The indexes name the fragment to post next, so after the
   * last fragment of the last episode episodeIndex has run past the data.
   */
  public boolean isExhausted() {
    return (this.episodes == null) || (this.episodeIndex >= this.episodes.length)
        || (this.episodes[this.episodeIndex] == null)
        || (this.episodes[this.episodeIndex].fragments == null)
        || (this.urlIndex >= this.episodes[this.episodeIndex].fragments.length);
  }
}
