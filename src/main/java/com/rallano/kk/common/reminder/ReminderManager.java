/*
 * Keeps every reminder in memory keyed by id, persists them through ReminderStore after each
 * change, and keeps one system alarm set for the soonest future reminder. One process-wide
 * instance is built from the application context, and building it loads the saved items and arms
 * the alarm. Each change updates the map and cancels the alarm if it belonged to the affected
 * item. It then re-arms and saves, unless pause is in effect, in which case resume does both once.
 */
package com.rallano.kk.common.reminder;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ReminderManager {
  
  private static ReminderManager instance;

  private Context context;
  private AlarmScheduler alarmScheduler;
  private ReminderStore store;
  /**
   * Maps getItemId to ReminderItem; each item is stored under the id it had when it was put.
   */
  private SparseArray items;
  
  /**
   * The item the outstanding alarm was set for, or null when no alarm is set.
   */
  private ReminderItem nextItem;
  /**
   * While this is true, changes update the map but skip rescheduling and saving.
   */
  private volatile boolean paused = false;
  public static ReminderManager getInstance(Context context) {
    if (instance == null) {
      synchronized (ReminderManager.class) {
        if (instance == null) {
          instance = new ReminderManager(context);
        }
      }
    }
    return instance;
  }
  
  public ReminderManager(Context context) {
    if (context == null) {
      throw new IllegalArgumentException("Argument 'context' is null!");
    }
    // The application context is kept because this object can outlive the caller's context as the
    // process-wide instance.
    this.context = context.getApplicationContext();
    alarmScheduler = AlarmScheduler.create(this.context);
    String file = this.context.getFilesDir().getAbsolutePath()
        + "/reminder.xml";
    store = new ReminderStore(file);
    items = new SparseArray(4);
    loadItems();
  }
  
  public void pause() {
    paused = true;
  }
  
  public void resume() {
    // Reschedules and saves only if pause was called first; otherwise the call does nothing.
    if (paused == true) {
      scheduleNext();
      saveItems();
      paused = false;
    }
  }
  
  public void addItem(ReminderItem item) {
    if (item == null) {
      return;
    }
    
    // Items whose remindTime is already past, including spent ones at 0, are dropped.
    if (item.isExpired()) {
      return;
    }
    
    // An item with the same id takes the stored one's place through replaceItem, which also
    // cancels the old alarm if that item was next.
    ReminderItem orig = (ReminderItem) items.get(item.getItemId());
    if (orig != null) {
      replaceItem(orig, item);
    } else {
      items.put(item.getItemId(), item);
      if (!paused) {
        scheduleNext();
        saveItems();
      }
    }
  }
  
  private void scheduleNext() {
    // Find the next reminder item which is not expired
    nextItem = findNextItem();
    
    if (nextItem != null) {
      scheduleAlarm(nextItem);
    }
  }
  
  private void scheduleAlarm(ReminderItem item) {
    // Every alarm uses the same action with no extras, so setting one replaces the previous alarm,
    // and only the soonest item has an alarm at any time.
    Intent intent = createAlarmIntent();
    alarmScheduler.setAlarm(context, intent, item.getRemindTime());
  }
  
  private Intent createAlarmIntent() {
    Intent intent = new Intent();
    intent.setAction("com.rallano.kk.action.REMIND");
    return intent;
  }
  
  public void replaceItem(ReminderItem origItem, ReminderItem newItem) {
    if (origItem == null || newItem == null) {
      return;
    }
    
    items.remove(origItem.getItemId());
    items.put(newItem.getItemId(), newItem);
    
    cancelAlarmFor(origItem);
    if (!paused) {
      scheduleNext();
      saveItems();
    }
  }

  protected void putItem(ReminderItem item) {
    if (item == null) {
      return;
    }
    items.put(item.getItemId(), item);
    if (!paused) {
      scheduleNext();
      saveItems();
    }
  }
  
  public void removeItem(ReminderItem item) {
    if (item == null) {
      return;
    }
    items.remove(item.getItemId());
    
    cancelAlarmFor(item);
    if (!paused) {
      scheduleNext();
      saveItems();
    }
  }
  
  private void cancelAlarmFor(ReminderItem item) {
    // Only nextItem has an alarm, so any other item needs no cancel.
    if (item != null && item.equals(nextItem)) {
      Intent intent = createAlarmIntent();
      alarmScheduler.cancelAlarm(context, intent);
      nextItem = null;
    }
  }
  
  private void saveItems() {
    store.save(items);
  }
  
  private void loadItems() {
    store.load(items);
    nextItem = findNextItem();
    if (nextItem != null) {
      scheduleAlarm(nextItem);
    }
  }

  /**
   * Picks the smallest remindTime still in the future, and on a tie the item with the larger
   * modifiedTime. Example: two items due at 500 with modifiedTime 10 and 20 give the second; any
   * time at or before now is skipped. Returns null when nothing is in the future.
   */
  private ReminderItem findNextItem() {
    long soonest = Long.MAX_VALUE;
    ReminderItem next = null;
    long current;
    long latest = 0;

    long remindTime;

    current = System.currentTimeMillis();
    int size = items.size();
    ReminderItem item = null;
    for (int i = 0; i < size; i++) {
      item = (ReminderItem) items.valueAt(i);
      remindTime = item.getRemindTime();
      if (remindTime > current) {
        if (remindTime < soonest) {
          soonest = remindTime;
          latest = item.getModifiedTime();
          next = item;
        } else if (remindTime == soonest) {
          if (item.getModifiedTime() > latest) {
            latest = item.getModifiedTime();
            next = item;
          }
        }
      }
    }
    return next;
  }

  public List getDueItems(long triggerTime) {
    List dueItems = new ArrayList();
    
    int size = items.size();
    ReminderItem item = null;
    for (int i = 0; i < size; i++) {
      item = (ReminderItem) items.valueAt(i);
      // Includes every visible item due at or before triggerTime, long-past ones too; hidden items
      // are never returned.
      if (item != null && item.isVisible() && triggerTime >= item.getRemindTime()) {
        dueItems.add(item);
      }
    }
    
    return dueItems;
  }

  /**
   * Returns the first match in key order, or null for a null title or no match.
   */
  public ReminderItem findItemByTitle(String itemTitle) {
    ReminderItem item = null;
    if (itemTitle != null) {
      int size = items.size();
      for (int i = 0; i < size; i++) {
        item = (ReminderItem) items.valueAt(i);
        if (item != null && itemTitle.equals(item.getTitle())) {
          return item;
        }
      }
    }
    return null;
  }
}
