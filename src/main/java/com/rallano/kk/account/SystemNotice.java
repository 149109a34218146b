package com.rallano.kk.account;

/**
 * 验证消息（系统通知），存于 verification_msg 表
 */
public class SystemNotice {
    public int id;
    // 1 战队，2 群，3 好友，4 房间
    public int type;
    // 处理状态：1、3 待同意，0 已同意，4 已处理
    public int status;
    public int sourceId;
    public int groupId;
    public String title;
    public String logoUrl;
    public String content;
    public String contentExtra;
    public long timestamp;
}
