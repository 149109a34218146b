/*
 * Receiver for the "SENT_SMS_ACTION" broadcasts that sendSms requests for each part;
 * RegisterBySmsPage registers it in onShow and unregisters it in onDestroy.
 */
package com.rallano.kk.pages.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SentSmsReceiver extends BroadcastReceiver {

   final RegisterBySmsPage page;

   SentSmsReceiver(RegisterBySmsPage page) {
       super();
       this.page = page;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
       // 短信发送结果，目前不做处理
       switch(getResultCode()) {
           default:
               return;
       }
   }
}
