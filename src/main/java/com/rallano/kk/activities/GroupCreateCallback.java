/*
 * Runs after a group is created. It logs the creation for the game, forwards the result bundle to
 * the float window service as a group-created request, and finishes the activity.
 */
package com.rallano.kk.activities;

import android.app.Activity;
import android.os.Bundle;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.floatwindow.FloatWindowService;

class GroupCreateCallback implements ArgumentsReceiver {
  final Activity activity;
  final int gameId;

  GroupCreateCallback(Activity activity, int gameId) {
    this.activity = activity;
    this.gameId = gameId;
  }

  @Override
  public void handleArguments(Bundle arguments) {
    GongHuiApplication.getInstance().getDbHelper()
        .reportQuietly("btn_cjq`fc`" + gameId + "`");
    // The application context is used here because the activity is finished on the next line.
    FloatWindowManager.sendRequest(activity.getApplicationContext(),
        FloatWindowService.REQUEST_GROUP_CREATED, arguments);
    activity.finish();
  }
}
