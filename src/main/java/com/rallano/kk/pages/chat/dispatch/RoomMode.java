/*
 * Maps each room mode to integer code 1 or 2; fromCode reverses this and returns null for any
 * other code.
 */
package com.rallano.kk.pages.chat.dispatch;

public enum RoomMode {
  MODE_FREE(1),
  
  MODE_CHAIR(2);
  
  public final int code;
  private RoomMode(int code) {
    this.code = code;
  }
  
  public static RoomMode fromCode(int code) {
    switch (code) {
      case 1:
        return MODE_FREE;
      case 2:
        return MODE_CHAIR;
      default:
        return null;
    }
  }
}
