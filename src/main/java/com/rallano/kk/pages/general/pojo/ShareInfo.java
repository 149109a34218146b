/*
 * Holds share data that Gson fills by reflection from the JSON keys named in each annotation; with
 * getters but no setters, values arrive through deserialization.
 */
package com.rallano.kk.pages.general.pojo;

import com.google.gson.annotations.SerializedName;

public class ShareInfo {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("shareUrl")
    private String shareUrl;
    @SerializedName("imgUrl")
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        // Prints all four fields, with null ones shown as the text null, for logging.
        return "ShareInfo{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
