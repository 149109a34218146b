/*
 * Runnable that leaves the user guide. It starts MainActivity and finishes the guide, so the back
 * key does not return to it.
 */
package com.rallano.kk.activities;

import android.content.Intent;

class OpenMainRunnable implements Runnable {
  final UserGuideActivity activity;

  OpenMainRunnable(UserGuideActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Intent intent = new Intent(activity, MainActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
