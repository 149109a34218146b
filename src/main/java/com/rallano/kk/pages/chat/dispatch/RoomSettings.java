package com.rallano.kk.pages.chat.dispatch;

/**
 * Plain mutable holder of room settings; roomMode starts as MODE_FREE and every other field starts
 * at its Java default.
 */
public class RoomSettings {
  public RoomMode roomMode = RoomMode.MODE_FREE;
  public int level;
  public boolean active;
  public String tag;
  public int count;
  public String name;
  public String label;
}
