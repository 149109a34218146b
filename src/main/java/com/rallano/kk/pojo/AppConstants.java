/*
 * Pairs fixed numeric codes with Chinese display text in two enums: one for a room-access result
 * and one for service IDs. Each constant exposes its number and text through getters only, and its
 * values are set once in the constructor.
 */
package com.rallano.kk.pojo;

/**
 * Holds the constant enums AccessRoomCode and KKServiceID.
 */
public class AppConstants {

    public enum AccessRoomCode {
        ROOM_NOT_EXIT(1, "房间不存在或已解散");
        private int code;
        private String message;

        AccessRoomCode(int code, String message) {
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

    /**
     * IDs run consecutively from 10001 to 10003; finding a constant from an ID means scanning
     * values().
     */
    public enum KKServiceID {
        HOUSEKEEPER(10001, "大管家"),
        ASSISTANT(10002, "小助手"),
        CAMPAIGN(10003, "活动消息");
        private int id;
        private String name;

        private KKServiceID(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
