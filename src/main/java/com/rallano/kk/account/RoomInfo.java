/*
 * Holds a room's settings and state. Identity depends only on roomId, channelId and mode.
 */
package com.rallano.kk.account;

/**
 * 房间信息
 *
 */
public class RoomInfo {

    public RoomInfo() {
        slot = -1;
        mode = 0;
    }

    public int channelId;
    public int roomId;
    //房间类型
    public int mode;
    public String title;
    public int ownerId;
    public String notice;
    public int memberCount;
    public String cover;
    public boolean locked;
    public boolean muted;
    public String password;
    public long createTime;
    public int slot = -1;


    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares. For example, roomId 5, channelId 2
        // and mode 0 give (5*31+2)*31+0 = 4867.
        int result = roomId;
        result = 31 * result + channelId;
        result = 31 * result + mode;
        return result;
    }

    @Override
    public boolean equals(Object o) {

        RoomInfo roomInfo = (RoomInfo) o;
        return mode == roomInfo.mode &&
                roomId == roomInfo.roomId &&
                channelId == roomInfo.channelId;
    }
}
