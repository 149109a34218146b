/*
 * Key listener for the player's message box. The back key closes the player activity. Every key
 * returns false, so none is marked as consumed.
 */
package com.rallano.kk.activities;

import android.view.KeyEvent;

import com.rallano.kk.common.ui.MessageBoxKeyListener;

class VideoKeyListener implements MessageBoxKeyListener {
  private final VideoPlayerActivity activity;

  public VideoKeyListener(VideoPlayerActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onKeyDown(int i, KeyEvent keyEvent) {
    if (i == KeyEvent.KEYCODE_BACK)
      activity.closeActivity();
    return false;
  }
}
