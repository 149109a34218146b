package com.rallano.kk.pages.comment;

/**
 * Menu state built by the caller and updated by the result listeners after success.
 */
public class TopicFlags {
    //是否可管理
    public boolean manageable;
    //是否精华
    public boolean essence;
    //是否置顶
    public boolean top;
    public boolean lockable;
    public boolean reportable;
}
