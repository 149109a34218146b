package com.rallano.kk.pages.personal;

/**
 * 用户在吧中的权限位（privilege_flag），一个值可以同时带多个权限
 */
public class GlobalPrivilege {

    /** 吧主 */
    public static final long BAR_OWNER = 1L;
    /** 吧管理员 */
    public static final long BAR_ADMIN = 1L << 1;
    /** 话题发起者 */
    public static final long BAR_TOPIC_SPONSOR = 1L << 2;

    private GlobalPrivilege() {
    }

    public static boolean hasPrivilege(long privileges, long privilege) {
        return (privileges & privilege) == privilege;
    }
}
