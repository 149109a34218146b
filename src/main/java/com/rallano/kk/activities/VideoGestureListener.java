/*
 * Gesture listener over the video. A double tap toggles fullscreen; down and scroll events go to
 * the volume and brightness widget.
 */
package com.rallano.kk.activities;

import android.view.GestureDetector;
import android.view.MotionEvent;

class VideoGestureListener extends GestureDetector.SimpleOnGestureListener {
  private final VideoPlayerActivity activity;

  public VideoGestureListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  public boolean onDoubleTap(MotionEvent e) {
    activity.toggleFullscreen();
    return true;
  }

  /**
   * GestureDetector only sends later scroll events when onDown returns true, so the widget's
   * answer here also gates scrolling.
   */
  public boolean onDown(MotionEvent e) {
    return activity.volumeBrightWidget.onGestureDown(e);
  }

  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return activity.volumeBrightWidget.onGestureScroll(e1, e2, distanceX, distanceY);
  }
}
