/*
 * Room error codes, each paired with a user-facing message. The single constant, code 1, reports
 * that the room does not exist or was dissolved.
 */
package com.rallano.kk.account;

public enum RoomError {
    //kk房不存在或已销毁
    ROOM_NOT_EXIT(1, "房间不存在或已解散");

    private int code;
    private String message;

    RoomError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
