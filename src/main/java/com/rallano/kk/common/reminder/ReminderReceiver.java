/*
 * Handles the reminder alarm broadcast by gathering every visible reminder due within the next
 * five seconds and acting on each one according to its flag. After that, a repeating reminder
 * moves to its next date and a one-shot reminder is removed. The manager is paused around the
 * loop, so the per-item updates are followed by a single reschedule and save on resume.
 */
package com.rallano.kk.common.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;
import java.util.List;

/**
 * This receiver is called when the reminder alarm goes off. It starts assigned activities, services,
 * broadcasting receivers or shows a notification according to the flag of each due reminder.
 */
public class ReminderReceiver extends BroadcastReceiver {
  
  // Reminders due within this time from now are handled as well
  private static final long DELAY_TIME = 5000; // in ms

  @Override
  
  public void onReceive(Context context, Intent intent) {
    long current = System.currentTimeMillis();
    // Adding DELAY_TIME also handles a reminder due shortly after this alarm, for example 3000 ms
    // from now, without setting another alarm for it.
    long triggerTime = current + DELAY_TIME;
    ReminderManager rm = ReminderManager.getInstance(context);
    List items = rm.getDueItems(triggerTime);
    
    // Defer rescheduling and saving until all due items have been handled
    rm.pause();
    
    Iterator it = items.iterator();
    ReminderItem item = null;
    while (it.hasNext()) {
      item = (ReminderItem) it.next();
      routeByFlags(context, item);
      handleReminder(context, item);
    }
    
    // All the reminder items have been updated, resume the reminder manager to set the next
    // alarm and save the items
    rm.resume();
  }

  private void routeByFlags(Context context, ReminderItem item) {
    // Only the first set flag is acted on, checked in the order activity, service, broadcast,
    // notification. For example, FLAG_START_SERVICE | FLAG_SHOW_NOTIFICATION only starts the
    // service, and a flag with none of these bits does nothing.
    int flag = item.getFlag();
    if ((flag & ReminderItem.FLAG_START_ACTIVITY) > 0) {
      startActivityReminder(context, item);
    } else if ((flag & ReminderItem.FLAG_START_SERVICE) > 0) {
      startServiceReminder(context, item);
    } else if ((flag & ReminderItem.FLAG_BROADCAST_INTENT) > 0) {
      sendBroadcastReminder(context, item);
    } else if ((flag & ReminderItem.FLAG_SHOW_NOTIFICATION) > 0) {
      showNotificationReminder(context, item);
    }
  }
  
  private void sendBroadcastReminder(Context context, ReminderItem item) {
    Intent intent = item.getIntent();
    if (intent != null) {
      context.sendBroadcast(intent);
    }
  }
  
  private void startServiceReminder(Context context, ReminderItem item) {
    Intent intent = item.getIntent();
    if (intent != null) {
      try {
        context.startService(intent);
      } catch (SecurityException e) {
        // ignored
      }
    }
  }
  
  private void startActivityReminder(Context context, ReminderItem item) {
    Intent intent = item.getIntent();
    if (intent != null) {
      // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context;
      // addFlags changes the intent held by the item itself.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        context.startActivity(intent);
      } catch (ActivityNotFoundException e) {
        // ignored
      }
    }
  }
  
  private void showNotificationReminder(Context context, ReminderItem item) {
    Intent intent = item.getIntent();
    if (intent == null) {
      return;
    }
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The fixed request code 1001 means notifications whose intents are equal share one
    // PendingIntent.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 1001,
        intent, 0);
    
    Notification notification = buildNotification(context, item, pendingIntent);
    if (notification == null) {
      return;
    }
    
    NotificationManager nm = (NotificationManager) context
        .getSystemService(Context.NOTIFICATION_SERVICE);
    final int NOTIFICATION_START_ID = 19172440;
    // The notification id is the base plus the item id, so a later reminder with the same item id
    // replaces the earlier notification.
    nm.notify(NOTIFICATION_START_ID + item.getItemId(), notification);
  }
  
  /**
   * A null result makes showNotificationReminder return without posting anything.
   */
  protected Notification buildNotification(Context context, ReminderItem item, PendingIntent pendingIntent) {
    return null;
  }

  private void handleReminder(Context context, ReminderItem item) {
    // Runs after routing, so the action sees the due item before it is rescheduled or removed.
    if (item.getRepeatMode() > 0) {
      rescheduleReminder(context, item);
    } else {
      removeReminder(context, item);
    }
  }

  private void rescheduleReminder(Context context, ReminderItem item) {
    // putItem stores the item under its id again; nothing is stored when the time was not
    // advanced.
    if (item.updateRemindTime()) {
      ReminderManager rm = ReminderManager.getInstance(context);
      rm.putItem(item);
    }
  }

  private void removeReminder(Context context, ReminderItem item) {
    ReminderManager rm = ReminderManager.getInstance(context);
    rm.removeItem(item);
  }
}
