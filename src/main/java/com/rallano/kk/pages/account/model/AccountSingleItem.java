/*
 * Holds a single item parsed from one JSON object. Its fields are the same as
 * AccountMultipleItem's, except that summary replaces logoUrl. Equality and hashing cover all six
 * fields.
 */
package com.rallano.kk.pages.account.model;

import org.json.JSONObject;

/**
 * 公会账号信息页面——发言信息实体，加载单条。
 */
public class AccountSingleItem {
    public int sponsorId;
    public long topicId;
    public String title;
    public String summary;
    public String imgUrl;
    public long createTime;

    /**
     * The no-argument constructor leaves strings null and numbers 0, which is why equals and
     * hashCode check the strings for null.
     */
    public AccountSingleItem(){

    }

    /**
     * contentObj must be non-null; a missing key yields 0 or an empty string.
     */
    public AccountSingleItem(JSONObject contentObj) {
        this.sponsorId = contentObj.optInt("sponsor_id");
        this.topicId = contentObj.optLong("topic_id");
        this.title = contentObj.optString("title");
        this.summary = contentObj.optString("summary");
        this.imgUrl = contentObj.optString("img_url");
        this.createTime = contentObj.optLong("create_time");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountSingleItem that = (AccountSingleItem) o;

        // Fields are checked in the same order as in AccountMultipleItem, with null-safe string
        // comparisons.
        if (createTime != that.createTime) return false;
        if (sponsorId != that.sponsorId) return false;
        if (topicId != that.topicId) return false;
        if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = sponsorId;
        // The same XOR fold as in AccountMultipleItem: topicId 4294967301 gives 1 ^ 5 = 4 before
        // mixing.
        result = 31 * result + (int) (topicId ^ (topicId >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "AccountSingleItem{" +
                "sponsorId=" + sponsorId +
                ", topicId=" + topicId +
                ", title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
