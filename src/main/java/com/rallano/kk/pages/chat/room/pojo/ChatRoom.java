/*
 * Holds one chat room's data as public fields and can be serialized and shallow-copied. equals and
 * hashCode cover the same twelve fields, so rooms that differ only in fields such as announcement,
 * seatCount or createTime compare equal. The nested enums map room and input modes to integer
 * codes.
 */
package com.rallano.kk.pages.chat.room.pojo;

import java.io.Serializable;

public class ChatRoom implements Serializable, Cloneable{

    public enum RoomType {
        MODE_FREE(1),
        MODE_CHAIR(2);
        final int value;
        RoomType(int value) {
            this.value = value;
        }

        /**
         * Returns null for any value other than 1 or 2, so a caller gets null for an unknown code.
         */
        public static RoomType fromValue(int value) {
            RoomType roomType = null;
            switch (value) {
                case 1:
                    roomType = RoomType.MODE_FREE;
                    break;
                case 2:
                    roomType = RoomType.MODE_CHAIR;
                    break;
            }
            return roomType;
        }
    }

    public enum InputType {
        TALKBACK(1),
        CONTINUOUS(2);
        final int value;
        InputType(int value) {
            this.value = value;
        }
    }

	public int id;
	public String title;
	public String subtitle;
	public String announcement;
	public String cover;
	public String avatarUrl;
	public String backgroundUrl;

	/**
	 * Defaults to MODE_FREE, so a room built without a type still has a non-null one.
	 */
	public RoomType roomType = RoomType.MODE_FREE;

	public int onlineCount;
	public int seatCount;
	public int capacity;

	public int level;
	public int score;
	public String ownerName;

	public boolean locked;
	public String password;

	public boolean recording;
	public boolean publicRoom;
	public int status;

	public int voiceMode;

	public long createTime;

	@Override
	public Object clone() {
		return copy();
	}

	public boolean isLive() {
		return status == 3;
	}

	public boolean isVoiceEnabled() {
		return voiceMode == 1;
	}

	@Override
	public boolean equals(Object o) {

		if (this == o) return true;
		if (o == null) return false;

		ChatRoom that = (ChatRoom) o;

        if (this.capacity != that.capacity) return false;
        if (this.onlineCount != that.onlineCount) return false;
        if (this.recording != that.recording) return false;
        if (this.locked != that.locked) return false;
        if (this.status != that.status) return false;
        if (this.id != that.id) return false;
        // Null-aware comparison: two nulls match, and one null against a non-null does not.
        if (ownerName != null ? !ownerName.equals(that.ownerName) : that.ownerName != null) return false;
        if (cover != null ? !cover.equals(that.cover) : that.cover != null) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (this.roomType != that.roomType) return false;
        if (password != null ? !password.equals(that.password) : that.password != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same fields that equals compares, so equal rooms hash alike; the field
        // order differs from equals, which does not matter.
        int result = id;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (roomType != null ? roomType.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + capacity;
        result = 31 * result + (locked ? 1 : 0);
        result = 31 * result + (cover != null ? cover.hashCode() : 0);
        result = 31 * result + onlineCount;
        result = 31 * result + (ownerName != null ? ownerName.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (recording ? 1 : 0);
        result = 31 * result + status;
        return result;
    }

	public ChatRoom copy() {
		ChatRoom chatRoom = null;
		try {
			// Object.clone copies each field value into a new instance, so the copy shares its
			// String references, harmless because strings and enum constants are immutable; null
			// is returned only if cloning throws.
			chatRoom = (ChatRoom) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return chatRoom;
	}
}
