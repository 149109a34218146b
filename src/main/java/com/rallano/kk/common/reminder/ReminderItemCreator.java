package com.rallano.kk.common.reminder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ReminderItem 的 Parcelable.Creator
 */
class ReminderItemCreator implements Parcelable.Creator {

  @Override
  public Object createFromParcel(Parcel source) {
    return new ReminderItem(source);
  }

  @Override
  public Object[] newArray(int size) {
    return new ReminderItem[size];
  }
}
