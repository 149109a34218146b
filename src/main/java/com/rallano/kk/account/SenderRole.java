/*
 * Fixed sender roles, each with a numeric code from 10001 to 10003 and a display label.
 */
package com.rallano.kk.account;

public enum SenderRole {
    //管家
    HOUSEKEEPER(10001, "KK管家"),
    //小助手
    ASSISTANT(10002, "KK小助手"),
    //活动消息
    CAMPAIGN(10003, "活动消息");

    private int code;
    private String label;

    SenderRole(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
