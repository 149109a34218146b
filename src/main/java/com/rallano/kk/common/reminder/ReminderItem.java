/*
 * Holds one reminder: display text, an Intent to act on when due, a flag choosing how that Intent
 * is used, a weekday repeat mask and a due time in epoch milliseconds. The item can be written to
 * and restored from a Parcel. After a repeating reminder fires, updateRemindTime moves it to its
 * next matching weekday. When no id was set, the id is derived lazily from the item's own hash,
 * and equals and hashCode cover every field, including that id.
 */
package com.rallano.kk.common.reminder;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.rallano.kk.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 *ReminderItem类的成员变量设为了默认的。
 */
public class ReminderItem implements Parcelable {
  
  /**
   * A value of 0 or below means no id yet, and getItemId then fills it from hashCode.
   */
  private int itemId = -1;
  String title = "";
  String summary = "";
  int flag = 0;
  /**
   * Bit n-1 set means the reminder repeats on Calendar weekday n; 0 means it fires once.
   */
  int repeatMode = 0;
  /**
   * Due time in epoch milliseconds; 0 marks a one-shot reminder that has already fired.
   */
  long remindTime = 0L;
  long modifiedTime = 0L;
  boolean visible = true;
  Intent intent;
  

  // Flags which indicate which operation is applied to the intent when
  // reminder is due.
  public static final int FLAG_START_ACTIVITY = 1 << 8;
  public static final int FLAG_START_SERVICE = 1 << 9;
  public static final int FLAG_BROADCAST_INTENT = 1 << 10;
  public static final int FLAG_SHOW_NOTIFICATION = 1 << 11;

  ReminderItem() {
  }
  
  // Restores an item written by writeToParcel.
  ReminderItem(Parcel source) { 
    // Fields must be read in exactly the order writeToParcel writes them; any mismatch shifts
    // every later value.
    itemId = source.readInt();
    title = source.readString();
    summary = source.readString();
    intent = source.readParcelable(Intent.class.getClassLoader());
    flag = source.readInt();
    repeatMode = source.readInt();
    remindTime = source.readLong();
    modifiedTime = source.readLong();
    visible = source.readByte() == 0 ? false : true;
  }
  
  /**
   * itemId and modifiedTime are not copied, so the copy starts without an id and derives its own
   * on the first getItemId call. The intent reference is shared with the source.
   */
  ReminderItem(ReminderItem source) {
    this.flag = source.flag;
    this.visible = source.visible;
    this.intent = source.intent;
    this.remindTime = source.remindTime;
    this.repeatMode = source.repeatMode;
    this.summary = source.summary;
    this.title = source.title;
  }
  
  /**
   * Computes the id once, from the hash taken while itemId is still -1, made non-negative; later
   * calls return the stored value.
   */
  public int getItemId() {
    if (itemId <= 0) {
      itemId = hashCode();
      itemId = itemId < 0 ? -itemId : itemId;
    }
    return itemId;
  }

  public String getTitle() {
    return title;
  }

  public String getSummary() {
    return summary;
  }

  public Intent getIntent() {
    return intent;
  }

  public int getFlag() {
    return flag;
  }

  public int getRepeatMode() {
    return repeatMode;
  }

  public long getRemindTime() {
    return remindTime;
  }

  public long getModifiedTime() {
    return modifiedTime;
  }

  public boolean isExpired() {
    return System.currentTimeMillis() > remindTime;
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * @return true if RemindTime has been updated, otherwise false
   */
  public boolean updateRemindTime() {
    long current = 0; // In millisecond

    boolean result = false;
    // Return false immediately if this reminder is expired
    if (remindTime == 0) {
      Log.e("ReminderItem", "This reminder is already expired.");
      result = false;
    } else {
      current = System.currentTimeMillis();
      if (remindTime > current) {
        result = false;
        Log.i("ReminderItem", "No need to update remind time, mRemindTime=" 
                              + remindTime);
        logRemindTime(remindTime);
      } else {
        // For a repeating reminder, checks today and the next six days in order for the first
        // weekday whose bit is set in repeatMode. Today counts only if the reminder's time of day
        // is still ahead of the current time of day. If none of the low seven bits is set,
        // remindTime keeps its old value and the method still returns true.
        if (repeatMode > 0) {
          Calendar calendar = Calendar.getInstance();
          // Calendar weekday ranges from 1 to 7
          int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
          long remindTimeInDate = startOfDay(remindTime);
          long currentInDate = startOfDay(current);
          
          // Find the closest day of week which satisfy the condition;
          // bit (n - 1) of repeatMode stands for Calendar weekday n
          int dow = 0;
          for (int i = 0; i < 7; ++i) {
            // Maps offset i to a Calendar weekday 1..7, wrapping past Saturday. Example: on
            // Wednesday (4) with only the Friday bit set (weekday 6, 0b100000), i=0 gives 4, i=1
            // gives 5 and i=2 gives 6, which matches. The new time is then today's midnight plus
            // two days plus the original time of day.
            dow = (currentDay + i - 1) % 7 + 1;
            if (((1 << (dow - 1)) & repeatMode) > 0
                && (i != 0 || remindTimeInDate > currentInDate)) {
              // Found the day of week
              remindTime = current - currentInDate +
                +i * 24 * 3600 * 1000 + remindTimeInDate;
              break;
            }
          }
        } else {
          // A fired one-shot reminder is marked spent with 0, which isExpired and the manager
          // treat as past.
          remindTime = 0;
        }
        Log.i("ReminderItem", "RemindTime updated, mRemindTime=" + remindTime);
        logRemindTime(remindTime);
        result = true;
      }
    }
    return result;
  }
  
  // Milliseconds elapsed since the start of the day of the given time
  private long startOfDay(long time) {
    // Midnight is built from the local year, month and day, so the result depends on the default
    // time zone.
    Date date = new Date(time);
    Date start = new Date(date.getYear(), date.getMonth(), date.getDate());
    return (time - start.getTime());
  }
  
  private void logRemindTime(long timeMillis) {
    Date date = new Date(timeMillis);
    // Tricks to print the date according to current time zone
    Log.i("ReminderItem", "date in locale is: " + date.toLocaleString());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    ReminderItem that = (ReminderItem) o;

    if (flag != that.flag) return false;
    if (itemId != that.itemId) return false;
    if (visible != that.visible) return false;
    if (modifiedTime != that.modifiedTime) return false;
    if (remindTime != that.remindTime) return false;
    if (repeatMode != that.repeatMode) return false;
    if (intent != null ? !intent.equals(that.intent) : that.intent != null) return false;
    if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
    if (title != null ? !title.equals(that.title) : that.title != null) return false;

    return true;
  }

  @Override
  public int hashCode() {
    // The hash starts from itemId, so an item's hash differs before and after getItemId assigns an
    // id.
    int result = itemId;
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (summary != null ? summary.hashCode() : 0);
    result = 31 * result + (intent != null ? intent.hashCode() : 0);
    result = 31 * result + flag;
    result = 31 * result + repeatMode;
    result = 31 * result + (int) (remindTime ^ (remindTime >>> 32));
    result = 31 * result + (int) (modifiedTime ^ (modifiedTime >>> 32));
    result = 31 * result + (visible ? 1 : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "ReminderItem{" +
            "mId=" + itemId +
            ", mTitle='" + title + '\'' +
            ", mSummary='" + summary + '\'' +
            ", mIntent=" + intent +
            ", mFlag=" + flag +
            ", mRepeatMode=" + repeatMode +
            ", mRemindTime=" + DateUtil.formatDateTime(remindTime) +
            ", mModifiedTime=" + modifiedTime +
            ", mIsVisible=" + visible +
            '}';
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This write order is the contract with the Parcel constructor; visible is stored as one byte,
    // 1 for true.
    dest.writeInt(itemId);
    dest.writeString(title);
    dest.writeString(summary);
    dest.writeParcelable(intent, 0);
    dest.writeInt(flag);
    dest.writeInt(repeatMode);
    dest.writeLong(remindTime);
    dest.writeLong(modifiedTime);
    dest.writeByte((byte) (visible ? 1 : 0));
  }
  
  public static final Parcelable.Creator CREATOR = new ReminderItemCreator();
}
