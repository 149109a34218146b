/*
 * Runnable that shows the main activity's network warning first, then syncs the user info.
 */
package com.rallano.kk.activities;

class MainRefreshTask implements Runnable {
  final MainActivity activity;

  MainRefreshTask(MainActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public void run() {
    activity.showNetworkWarning();
    activity.syncUserInfo();
  }
}
