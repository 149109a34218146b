/*
 * Mutable, serializable record of a chat room's connection and display fields. equals and hashCode
 * give value equality over a fixed subset of these fields, and clone returns a shallow copy
 * through copyState.
 */
package com.rallano.kk.pages.chat.dispatch;

import java.io.Serializable;

public class RoomInfo implements Serializable, Cloneable {
  public int roomId;

  public String roomName;

  public RoomMode mode = RoomMode.MODE_FREE;

  public String ip;

  public int port;

  public boolean enabled;

  public String serverId;

  public int userId;

  public String sign;

  public String session;

  public boolean autoReconnect;

  public int status;

  public int netType;
  
  public int level;
  
  public int flag;
  
  public int count;
  
  public String label;
  
  public String notice;
  
  public String title;
  
  public boolean closed;
  
  public long timestamp;

  @Override
  public Object clone(){
	  // Delegates to copyState, so clone and copyState return the same kind of shallow copy.
	  return this.copyState();
  }

  public boolean isStatusReady() {
    return status == 3;
  }
  
  public boolean isFlagSet() {
	return flag ==1;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;

    RoomInfo roomInfo = (RoomInfo) o;

    if (port != roomInfo.port) return false;
    if (userId != roomInfo.userId) return false;
    if (autoReconnect != roomInfo.autoReconnect) return false;
    if (enabled != roomInfo.enabled) return false;
    if (status != roomInfo.status) return false;
    if (roomId != roomInfo.roomId) return false;
    if (sign != null ? !sign.equals(roomInfo.sign) : roomInfo.sign != null) return false;
    if (serverId != null ? !serverId.equals(roomInfo.serverId) : roomInfo.serverId != null)
      return false;
    if (ip != null ? !ip.equals(roomInfo.ip) : roomInfo.ip != null) return false;
    if (roomName != null ? !roomName.equals(roomInfo.roomName) : roomInfo.roomName != null)
      return false;
    if (mode != roomInfo.mode) return false;
    if (session != null ? !session.equals(roomInfo.session) : roomInfo.session != null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int result = roomId;
    result = 31 * result + (roomName != null ? roomName.hashCode() : 0);
    result = 31 * result + (mode != null ? mode.hashCode() : 0);
    result = 31 * result + (ip != null ? ip.hashCode() : 0);
    result = 31 * result + port;
    result = 31 * result + (enabled ? 1 : 0);
    result = 31 * result + (serverId != null ? serverId.hashCode() : 0);
    result = 31 * result + userId;
    result = 31 * result + (sign != null ? sign.hashCode() : 0);
    result = 31 * result + (session != null ? session.hashCode() : 0);
    result = 31 * result + (autoReconnect ? 1 : 0);
    result = 31 * result + status;
    return result;
  }
  
  /**
   * Shallow copy: the strings and mode are shared with the original, and both of those types are
   * immutable.
   */
  public RoomInfo copyState(){
	  RoomInfo state = null;
	    try {
	      state = (RoomInfo) super.clone();
	    } catch (CloneNotSupportedException e) {
	      // shouldn't happen
	      e.printStackTrace();
	    }
	    return state;
  }
  
  

}
