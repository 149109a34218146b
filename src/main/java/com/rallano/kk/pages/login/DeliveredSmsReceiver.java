/*
 * Receiver that RegisterBySmsPage registers for "DELIVERED_SMS_ACTION", the action of the delivery
 * pending intent that sendSms attaches to each message part.
 */
package com.rallano.kk.pages.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeliveredSmsReceiver extends BroadcastReceiver {

  final RegisterBySmsPage page;

  DeliveredSmsReceiver(RegisterBySmsPage page) {
      super();
      this.page = page;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
