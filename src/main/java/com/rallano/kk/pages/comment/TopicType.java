/*
 * Maps the integer codes 0 to 5 to the constants in declaration order, so fromCode(3, x) returns
 * SHARE_TYPE.
 */
package com.rallano.kk.pages.comment;

public enum TopicType {
    APPLY_TYPE, REPLY_TYPE, LOTTERY_TYPE, SHARE_TYPE, ALBUM_TYPE, AUCTION_TYPE;

    public static TopicType fromCode(int code, TopicType defaultValue) {
        switch (code) {
            case 0:
                defaultValue = APPLY_TYPE;
                break;
            case 1:
                defaultValue = REPLY_TYPE;
                break;
            case 2:
                defaultValue = LOTTERY_TYPE;
                break;
            case 3:
                defaultValue = SHARE_TYPE;
                break;
            case 4:
                defaultValue = ALBUM_TYPE;
                break;
            case 5:
                defaultValue = AUCTION_TYPE;
                break;
        }
        // Any code outside 0 to 5 returns defaultValue unchanged. For example, fromCode(9, null)
        // yields null.
        return defaultValue;
    }
}
