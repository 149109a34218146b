/*
 * Holds one share, either parsed from a list reply by ShareApi.parseItem or filled from the editor
 * by ShareAddCallback.
 */
package com.rallano.kk.pages.attachment;

import java.util.List;

/**
 * 公会-分享 子项
 */
public class ShareItem {

    public int id;
    public String userName;
    public String guildCard;
    public String title;
    public String content;
    public String attachUrl;
    public long createTime = 0L;
    public int fileSize = 0;
    public int type = 1;
    public List attachments;
    public List<String> imgUrls;

    public List<String> images;
}
