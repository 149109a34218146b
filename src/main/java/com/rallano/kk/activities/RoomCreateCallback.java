/*
 * Runs after a room is created. Given a bundle, it logs the room id, toasts success, sends the
 * bundle to the float window service as a room-created request and finishes the creator.
 */
package com.rallano.kk.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.pages.contacts.ArgumentsReceiver;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.utils.ToastUtil;

class RoomCreateCallback implements ArgumentsReceiver {
  final ChatCreatorActivity activity;

  RoomCreateCallback(ChatCreatorActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleArguments(Bundle arguments) {
    // A null bundle is ignored and the activity stays open.
    if (arguments != null) {
      // Bundle.getInt returns 0 when the key is absent, so a missing room_id is reported as 0.
      int i = arguments.getInt("room_id");
      GongHuiApplication.getInstance().getDbHelper()
          .reportQuietly("btn_cjq`fc`" + i + "`");
      ToastUtil.showToast(activity, "房间创建成功", Toast.LENGTH_LONG);
      FloatWindowManager.sendRequest(activity.getApplicationContext(),
          FloatWindowService.REQUEST_ROOM_CREATED, arguments);
      activity.finish();
    }
  }
}
