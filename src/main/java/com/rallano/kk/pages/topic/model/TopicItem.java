/*
 * Topic list entry that can pass between Android components as a Parcel. The Parcel constructor
 * and writeToParcel exchange values by position, so both must keep the same field order. equals
 * compares most display fields, and hashCode mixes fields with the usual multiply-by-31 scheme.
 */
package com.rallano.kk.pages.topic.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class TopicItem implements Parcelable {

	/**
	 * Parcelable looks for this static CREATOR field when rebuilding an item from a Parcel.
	 */
	public static final Creator CREATOR = new TopicItemCreator();

	/**
	 * A shared empty default, so imageUrls is non-null until it is assigned or unparceled.
	 */
	private static final String [] EMPTY_STRINGS = new String[0];

	public long topicId = -1;
	public String title;
	public String summary	= null;
	public int replyCount	= 0;
	public int viewCount	= 0;
	public boolean top		= false;
	public String nickname	= null;
	public int type;			//主题类型
	public String [] imageUrls	= EMPTY_STRINGS;
	public long gameId	= 0;
	public String gameName	= null;
	public int platform		= 0;
	public String avatarUrl	= null;		//话题拥有者头像url
	
	//赞助商信息
	public String sponsorName = null;
	public long sponsorId 	= 0;
	public String sponsorLogo = null;
	
	public boolean essence	= false;
	public boolean locked	= false;
	public int rank			= -1;
	public long updateTime	= 0;
	public long lastReplyTime = 0;
	public long createTime	= 0;
	public long expireTime	= 0;
	public int viewType	= 0;
    /**
     * tagList is neither written nor read, so an unparceled item has a null tagList.
     */
    public List tagList ;
	
	public TopicItem() {}

	/**
	 * Reads in exactly the order writeToParcel writes, with viewType and then type last; a new
	 * field must go in at the same position in both.
	 */
	TopicItem(Parcel in) {
        topicId = in.readLong();
        title = in.readString();
        summary = in.readString();
        nickname = in.readString();
        replyCount = in.readInt();
        viewCount = in.readInt();
        // Booleans travel as one byte, 1 for true, and any nonzero byte reads back as true.
        top = (in.readByte() != 0);
        // createStringArray returns null when a null array was written, so imageUrls may be null
        // afterwards.
        imageUrls = in.createStringArray();
        gameId = in.readLong();
        gameName = in.readString();
        platform = in.readInt();
        avatarUrl = in.readString();
        sponsorName = in.readString();
        sponsorId = in.readLong();
        sponsorLogo = in.readString();
        essence = (in.readByte() != 0);
        locked = (in.readByte() != 0);
        rank = in.readInt();
        updateTime	= in.readLong();
        lastReplyTime = in.readLong();
        createTime	= in.readLong();
        expireTime	= in.readLong();
        viewType = in.readInt();
        type = in.readInt();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass is used rather than instanceof, so an instance of a subclass never equals a
		// plain TopicItem.
		if (o == null || getClass() != o.getClass()) return false;

		TopicItem topicItem = (TopicItem) o;

		if (topicId != topicItem.topicId) return false;
        if (gameId != topicItem.gameId) return false;
        if (type != topicItem.type) return false;
		if (replyCount != topicItem.replyCount) return false;
		if (lastReplyTime != topicItem.lastReplyTime) return false;
		if (essence != topicItem.essence) return false;
		if (locked != topicItem.locked) return false;
		if (viewType != topicItem.viewType) return false;
		if (createTime != topicItem.createTime) return false;
		if (platform != topicItem.platform) return false;
		if (updateTime != topicItem.updateTime) return false;
        if (rank != topicItem.rank) return false;
        // Null-safe comparison: two nulls count as equal, and a single null does not.
        if (nickname != null ? !nickname.equals(topicItem.nickname) : topicItem.nickname != null) return false;
        if (gameName != null ? !gameName.equals(topicItem.gameName) : topicItem.gameName != null) return false;
        if (!Arrays.equals(imageUrls, topicItem.imageUrls)) return false;
        if (avatarUrl != null ? !avatarUrl.equals(topicItem.avatarUrl) : topicItem.avatarUrl != null) return false;
        if (sponsorLogo != null ? !sponsorLogo.equals(topicItem.sponsorLogo) : topicItem.sponsorLogo != null) return false;
        if (sponsorName != null ? !sponsorName.equals(topicItem.sponsorName) : topicItem.sponsorName != null) return false;
        if (summary != null ? !summary.equals(topicItem.summary) : topicItem.summary != null) return false;
        // title is compared last and must be non-null on this item.
        return title.equals(topicItem.title);
	}

	@Override
	public int hashCode() {
        // >>> binds tighter than ^, so this folds the high half into the low half: 0x100000003
        // gives 0x100000002, which casts to 2.
        int result = (int) (topicId ^ topicId >>> 32);
        // title must be non-null here as well.
        result = 31 * result + title.hashCode();
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
        result = 31 * result + replyCount;
        result = 31 * result + viewCount;
        result = 31 * result + (top ? 1 : 0);
        result = 31 * result + type;
        // Arrays.hashCode hashes the array's contents, matching the Arrays.equals check in equals.
        result = 31 * result + (imageUrls != null ? Arrays.hashCode(imageUrls) : 0);
        result = 31 * result + (int) (gameId ^ gameId >>> 32);
        result = 31 * result + (gameName != null ? gameName.hashCode() : 0);
        result = 31 * result + platform;
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (sponsorName != null ? sponsorName.hashCode() : 0);
        result = 31 * result + (int) (sponsorId ^ (sponsorId >>> 32));
        result = 31 * result + (sponsorLogo != null ? sponsorLogo.hashCode() : 0);
        result = 31 * result + (essence ? 1 : 0);
        result = 31 * result + (locked ? 1 : 0);
        result = 31 * result + rank;
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        result = 31 * result + (int) (lastReplyTime ^ (lastReplyTime >>> 32));
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + (int) (expireTime ^ (expireTime >>> 32));
        result = 31 * result + viewType;
		return result;
	}

    @Override
    public String toString() {
        return "TopicItem{" +
                "id=" + topicId +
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
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The order here must match the Parcel constructor; flags are not read.
		out.writeLong(topicId);
		out.writeString(title);
		out.writeString(summary);
        out.writeString(nickname);
        out.writeInt(replyCount);
        out.writeInt(viewCount);
        out.writeByte((byte)(top ? 1 : 0));
        out.writeStringArray(imageUrls);
        out.writeLong(gameId);
        out.writeString(gameName);
        out.writeInt(platform);
        out.writeString(avatarUrl);
        out.writeString(sponsorName);
        out.writeLong(sponsorId);
        out.writeString(sponsorLogo);
        out.writeByte((byte)(essence ? 1 : 0));
        out.writeByte((byte)(locked ? 1 : 0));
        out.writeInt(rank);
        out.writeLong(updateTime);
        out.writeLong(lastReplyTime);
        out.writeLong(createTime);
        out.writeLong(expireTime);
        out.writeInt(viewType);
        out.writeInt(type);
	}

}
