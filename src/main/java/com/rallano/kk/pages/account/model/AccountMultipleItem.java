/*
 * Turns the list array of a response body into AccountMultipleItem objects in array order. Each
 * object copies six fields from its JSON entry. equals and hashCode both use those same six
 * fields, so items with identical values behave as one key in sets and maps.
 */
package com.rallano.kk.pages.account.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公会账号信息页面——发言信息实体，加载多条。
 */
public class AccountMultipleItem {
    public int sponsorId;
    public long topicId;
    public String title;
    public String imgUrl;
    public String logoUrl;
    public long createTime;

    /**
     * 将请求的JSON数据模型解析成实体列表
     */
    public static List<AccountMultipleItem> parseList(JSONObject body) {
        List<AccountMultipleItem> list = new ArrayList<>();
        // The body must hold a list array whose entries are JSON objects, because the loop reads
        // source.length() and each entry directly.
        JSONArray source = body.optJSONArray("list");
        for (int i = 0; i < source.length(); i++) {
            JSONObject contentObj = source.optJSONObject(i);
            AccountMultipleItem obj = new AccountMultipleItem();
            // A missing key gives 0 for numbers and an empty string for text, so parsed strings
            // are never null.
            obj.sponsorId = contentObj.optInt("sponsor_id");
            obj.topicId = contentObj.optLong("topic_id");
            obj.title = contentObj.optString("title");
            obj.imgUrl = contentObj.optString("img_url");
            obj.logoUrl = contentObj.optString("logo_url");
            obj.createTime = contentObj.optLong("create_time");
            list.add(obj);
        }
        return list;
    }

    @Override
    public String toString() {
        return "AccountMultipleItem{" +
                "sponsorId=" + sponsorId +
                ", topicId=" + topicId +
                ", title='" + title + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", createTime=" + createTime +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountMultipleItem that = (AccountMultipleItem) o;

        // Primitive fields are compared first; string fields are compared only when both are null
        // or both are equal.
        if (createTime != that.createTime) return false;
        if (sponsorId != that.sponsorId) return false;
        if (topicId != that.topicId) return false;
        if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) return false;
        if (logoUrl != null ? !logoUrl.equals(that.logoUrl) : that.logoUrl != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal items always hash alike.
        int result = sponsorId;
        // A long is folded into an int by XORing its high and low halves; topicId 4294967301 (high
        // 1, low 5) contributes 1 ^ 5 = 4.
        result = 31 * result + (int) (topicId ^ (topicId >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = 31 * result + (logoUrl != null ? logoUrl.hashCode() : 0);
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        return result;
    }
}
