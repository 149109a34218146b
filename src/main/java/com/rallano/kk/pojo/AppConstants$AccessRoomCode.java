package com.rallano.kk.pojo;

public enum AppConstants$AccessRoomCode {
    /**
     * Each constant pairs a numeric code with a display message. Compare the code, not the
     * ordinal.
     */
    ROOM_NOT_EXIT(1, "房间不存在或已解散");
    private int code;
    private String message;

    AppConstants$AccessRoomCode(int code, String message) {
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
