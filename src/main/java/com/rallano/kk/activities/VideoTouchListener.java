/*
 * Touch listener that keeps the controls up during a touch. On down it cancels the pending
 * auto-hide and shows the controls; on up it schedules the hide again. Returning true consumes
 * every touch event.
 */
package com.rallano.kk.activities;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
  private final VideoPlayerActivity activity;

  public VideoTouchListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(View view, MotionEvent motion) {
    switch (motion.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        activity.handler.removeMessages(VideoPlayerHandler.HIDE_CONTROLS_DELAYED);
        if (!activity.isControlsVisible())
          activity.setControlsVisible(true);
        break;
      case MotionEvent.ACTION_UP:
        activity.scheduleHideControls();
        break;
    }
    return true;
  }
}
