package com.rallano.kk.activities;

import android.view.KeyEvent;

import com.rallano.kk.common.ui.KeyEventListener;

class VideoKeyListener implements KeyEventListener {
  private final VideoPlayerActivity activity;

  public VideoKeyListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKeyEvent(int i, KeyEvent keyEvent) {
    // Back closes the activity, but false is returned for every key, including back.
    if (i == KeyEvent.KEYCODE_BACK)
      activity.closeActivity();
    return false;
  }
}
