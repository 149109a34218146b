/*
 * Holds one topic or post record and moves it across a Parcel field by field. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them. Both end with type,
 * and neither carries replies. equals compares a chosen subset of the fields, hashCode mixes
 * nearly all of them, and toString prints a short summary for logs.
 */
package com.rallano.kk.pages.topic.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class TopicItem implements Parcelable {

    public static final Parcelable.Creator CREATOR =
            new TopicItemCreator();

    /**
     * One shared zero-length array, so a default item's tags is never null. Arrays.equals treats
     * any two empty tag arrays as equal.
     */
    private static final String[] EMPTY_TAGS = new String[0];

    public long id;


    public String title;

    /**
     * 简介.
     */
    public String summary;

    /**
     * The cover url.
     */
    public String coverUrl;

    /**
     * 回复of the post.
     */
    public int replyCount;

    /**
     * The like count.
     */
    public int likeCount;

    /**
     * The pinned state.
     */
    public boolean pinned;

    public int type;

    public String[] tags;

    public long gameId;

    public String author;


    public int status;

    /**
     * The sub title of the sponsor.
     */
    public String subtitle;

    /**
     * The sponsor name.
     */
    public String sponsorName;

    /**
     * The sponsor userId.
     */
    public long sponsorId;

    /**
     * The link url relative to the topic.
     */
    public String link;

    /**
     * The featured state of the topic.
     */
    public boolean featured;

    /**
     * The topic locked feature.
     */
    public boolean locked;

    /**
     * The rank of the topic.
     */
    public int rank;

    /**
     * The start time for the time based topic.
     */
    public long startTime;

    /**
     * The last updated time.
     */
    public long modifiedTime;

    /**
     * The create time.
     */
    public long createTime;

    /**
     * The expire time.
     */
    public long expireTime;

    /**
     * The view type.
     */
    public int viewType;

    /**
     * The replies of the post.
     */
    public List replies;


    /**
     * Sets the "not set" defaults: id and rank become -1, and counts, times and flags become 0 or
     * false. title is not assigned here.
     */
    public TopicItem() {
        id = -1;
        summary = null;
        replyCount = 0;
        likeCount = 0;
        pinned = false;
        coverUrl = null;
        tags = EMPTY_TAGS;
        gameId = 0;
        author = null;
        status = 0;
        subtitle = null;
        sponsorName = null;
        sponsorId = 0;
        link = null;
        featured = false;
        locked = false;
        rank = -1;
        startTime = 0;
        modifiedTime = 0;
        createTime = 0;
        expireTime = 0;
        viewType = 0;
    }

    /**
     * Reads in the exact sequence writeToParcel writes. Swapping any two reads shifts every later
     * field onto the wrong bytes. replies is not read, so it is null after unparceling.
     */
    TopicItem(Parcel in) {
        id = in.readLong();
        title = in.readString();
        summary = in.readString();
        coverUrl = in.readString();
        replyCount = in.readInt();
        likeCount = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        pinned = in.readByte() != 0;
        // createStringArray gives null if a null array was written, so an unparceled item can have
        // null tags even though the default constructor never does.
        tags = in.createStringArray();
        gameId = in.readLong();
        author = in.readString();
        status = in.readInt();
        subtitle = in.readString();
        sponsorName = in.readString();
        sponsorId = in.readLong();
        link = in.readString();
        featured = in.readByte() != 0;
        locked = in.readByte() != 0;
        rank = in.readInt();
        startTime = in.readLong();
        modifiedTime = in.readLong();
        createTime = in.readLong();
        expireTime = in.readLong();
        viewType = in.readInt();
        type = in.readInt();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
        // TopicItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TopicItem topicItem = (TopicItem) o;

        // Short-circuits on the cheap primitive fields first. likeCount, sponsorId, featured,
        // expireTime and replies are never compared.
        if (id != topicItem.id) {
            return false;
        } else if (gameId != topicItem.gameId) {
            return false;
        } else if (type != topicItem.type) {
            return false;
        } else if (replyCount != topicItem.replyCount) {
            return false;
        } else if (modifiedTime != topicItem.modifiedTime) {
            return false;
        } else if (pinned != topicItem.pinned) {
            return false;
        } else if (locked != topicItem.locked) {
            return false;
        } else if (viewType != topicItem.viewType) {
            return false;
        } else if (createTime != topicItem.createTime) {
            return false;
        } else if (status != topicItem.status) {
            return false;
        } else if (startTime != topicItem.startTime) {
            return false;
        } else if (rank != topicItem.rank) {
            return false;
        } else if (coverUrl != null ? !coverUrl.equals(topicItem.coverUrl)
                : topicItem.coverUrl != null) {
            return false;
        } else if (author != null ? !author.equals(topicItem.author) : topicItem.author != null) {
            return false;
        } else if (!Arrays.equals(tags, topicItem.tags)) {
            return false;
        } else if (subtitle != null ? !subtitle.equals(topicItem.subtitle)
                : topicItem.subtitle != null) {
            return false;
        } else if (this.link != null ? !this.link.equals(topicItem.link) : topicItem.link != null) {
            return false;
        } else if (sponsorName != null ? !sponsorName.equals(topicItem.sponsorName)
                : topicItem.sponsorName != null) {
            return false;
        } else if (summary != null ? !summary.equals(topicItem.summary)
                : topicItem.summary != null) {
            // title is dereferenced without a null check, unlike the other string fields above.
            return false;
        } else if (!title.equals(topicItem.title)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds a long into an int by XORing its high and low halves. For id 0x100000002, id >>>
        // 32 is 1, and the cast keeps 0x2 ^ 0x1 = 3.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + title.hashCode();
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (coverUrl != null ? coverUrl.hashCode() : 0);
        result = 31 * result + replyCount;
        result = 31 * result + likeCount;
        result = 31 * result + (pinned ? 1 : 0);
        result = 31 * result + type;
        // Arrays.hashCode hashes the tag contents, matching the Arrays.equals check in equals.
        // Null tags contribute 0.
        result = 31 * result + (tags != null ? Arrays.hashCode(tags) : 0);
        result = 31 * result + (int) (gameId ^ (gameId >>> 32));
        result = 31 * result + (author != null ? author.hashCode() : 0);
        result = 31 * result + status;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (sponsorName != null ? sponsorName.hashCode() : 0);
        result = 31 * result + (int) (sponsorId ^ (sponsorId >>> 32));
        result = 31 * result + (link != null ? link.hashCode() : 0);
        result = 31 * result + (featured ? 1 : 0);
        result = 31 * result + (locked ? 1 : 0);
        result = 31 * result + rank;
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (modifiedTime ^ (modifiedTime >>> 32));
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (int) (expireTime ^ (expireTime >>> 32));
        result = 31 * result + viewType;
        return result;
    }

    @Override
    public String toString() {
        // Lists only identifying fields, which keeps log lines short. Summary, tags and counts are
        // left out.
        return "TopicItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", gameId=" + gameId +
                ", type=" + type +
                ", sponsorName='" + sponsorName + '\'' +
                ", viewType=" + viewType +
                ", createTime=" + createTime +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the wire format. Any added field must go at the same position in
        // both this method and the Parcel constructor.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(coverUrl);
        dest.writeInt(replyCount);
        dest.writeInt(likeCount);
        // pinned, featured and locked are each written as a 1 or 0 byte, which the reader turns
        // back with != 0.
        dest.writeByte((byte) (pinned ? 1 : 0));
        dest.writeStringArray(tags);
        dest.writeLong(gameId);
        dest.writeString(author);
        dest.writeInt(status);
        dest.writeString(subtitle);
        dest.writeString(sponsorName);
        dest.writeLong(sponsorId);
        dest.writeString(link);
        dest.writeByte((byte) (featured ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeInt(rank);
        dest.writeLong(startTime);
        dest.writeLong(modifiedTime);
        dest.writeLong(createTime);
        dest.writeLong(expireTime);
        dest.writeInt(viewType);
        dest.writeInt(type);
    }
}
