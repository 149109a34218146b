package com.rallano.kk.pojo;

/**
 * Each constant pairs a fixed numeric service id with a display name. Use getId rather than the
 * ordinal.
 */
public enum AppConstants$KKServiceID {
    HOUSEKEEPER(10001, "大管家"),
    ASSISTANT(10002, "小助手"),
    CAMPAIGN(10003, "活动消息");
    private int id;
    private String name;

    private AppConstants$KKServiceID(int id, String name) {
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
