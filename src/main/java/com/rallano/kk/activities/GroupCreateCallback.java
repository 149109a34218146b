package com.rallano.kk.activities;

import android.os.Bundle;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;
import com.rallano.kk.service.floatwindow.FloatWindowManager;

/**
 * Runs when the group page finishes. It passes the bundle as received with request code 146, then
 * closes the creator.
 */
class GroupCreateCallback implements ArgumentsReceiver {
  final GroupChatCallback parent;

  GroupCreateCallback(GroupChatCallback groupChatCallback) {
    this.parent = groupChatCallback;
  }

  @Override
  public void handleArguments(Bundle arguments) {
    GongHuiApplication.getInstance().getDbHelper()
        .reportQuietly("btn_cjq`fc`" + parent.activity.gameId + "`");
    FloatWindowManager.sendRequest(parent.activity.getApplicationContext(),
        146, arguments);
    parent.activity.finish();
  }
}
