/*
 * Enumerates topic kinds and maps integer codes to them.
 */
package com.rallano.kk.pages.topic.biz;

public enum TopicType {

    APPLY_TYPE,
    REPLY_TYPE,
    LOTTERY_TYPE,
    SHARE_TYPE,
    ALBUM_TYPE,
    AUCTION_TYPE,
    ;

    /**
     * Codes 0 to 5 map to the constants in declaration order; any other code, such as 7 or -1,
     * returns defaultValue as given.
     */
    public static TopicType fromCode(int type, TopicType defaultValue) {
        switch (type) {
            case 0:
                return APPLY_TYPE;
            case 1:
                return REPLY_TYPE;
            case 2:
                return LOTTERY_TYPE;
            case 3:
                return SHARE_TYPE;
            case 4:
                return ALBUM_TYPE;
            case 5:
                return AUCTION_TYPE;
        }
        return defaultValue;
    }


}
