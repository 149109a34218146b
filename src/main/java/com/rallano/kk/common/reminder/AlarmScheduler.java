/*
 * Sets and cancels one-shot wall-clock alarms that deliver a broadcast, through the system
 * AlarmManager fetched once in create. setAlarm and cancelAlarm build their PendingIntent the same
 * way, so cancelling with an equal intent removes the alarm that setAlarm set.
 */
package com.rallano.kk.common.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmScheduler {
  
  private AlarmManager alarmManager;
  
  public static AlarmScheduler create(Context context) {
    AlarmScheduler scheduler = new AlarmScheduler();
    scheduler.initAlarmManager(context);
    return scheduler;
  }
  
  private void initAlarmManager(Context context) {
    if (alarmManager == null) {
      alarmManager = 
          (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
  }
  
  public void setAlarm(Context context, Intent intent, long when) {
    if (context == null || 
        intent == null || 
        when <= System.currentTimeMillis()) {
      return;
    }
    // Request code 0 with FLAG_UPDATE_CURRENT makes equal intents share one PendingIntent, so a
    // later setAlarm replaces the earlier alarm instead of adding a second one.
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
  }
  
  public void cancelAlarm(Context context, Intent intent) {
    if (context == null || 
        intent == null) {
      return;
    }
    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT);
    alarmManager.cancel(pendingIntent);
  }
}
