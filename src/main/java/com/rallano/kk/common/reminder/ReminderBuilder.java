package com.rallano.kk.common.reminder;

import android.content.Intent;

/**
 * 构造 ReminderItem
 */
public class ReminderBuilder {
  private final ReminderItem item;

  public ReminderBuilder() {
    item = new ReminderItem();
  }

  /**
   * 以 source 为模板，id 和修改时间不复制
   */
  public ReminderBuilder(ReminderItem source) {
    item = new ReminderItem(source);
  }

  public ReminderBuilder setTitle(String title) {
    item.title = title;
    return this;
  }

  public ReminderBuilder setSummary(String summary) {
    item.summary = summary;
    return this;
  }

  public ReminderBuilder setIntent(Intent intent) {
    item.intent = intent;
    return this;
  }

  public ReminderBuilder setFlag(int flag) {
    item.flag = flag;
    return this;
  }

  public ReminderBuilder addFlag(int flag) {
    item.flag |= flag;
    return this;
  }

  public ReminderBuilder setRepeatMode(int repeatMode) {
    item.repeatMode = repeatMode;
    return this;
  }

  public ReminderBuilder setRemindTime(long remindTime) {
    item.remindTime = remindTime;
    return this;
  }

  public ReminderBuilder setModifiedTime(long modifiedTime) {
    item.modifiedTime = modifiedTime;
    return this;
  }

  public ReminderBuilder setVisible(boolean visible) {
    item.visible = visible;
    return this;
  }

  public ReminderItem build() {
    return item;
  }
}
