/*
 * Holds one activity record as public fields, with -1 marking unset ids, statuses and counters,
 * and passes it between components as an Android Parcelable. merge folds a newer, partial record
 * into this one and takes only the fields that record actually set. writeToParcel and the Parcel
 * constructor must keep the same field order, and CREATOR routes unparceling through
 * OperateActivityInfoCreator. equals and hashCode both cover every field, so a new field has to be
 * added to both.
 */
package com.rallano.kk.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * <p>
 * OperateActivityInfo class.
 * </p>
 *
 */
public class OperateActivityInfo implements Parcelable {
    /**
     * start time
     */
    public long startTime;

    /**
     * end time
     */
    public long endTime;

    /**
     * 参与时间
     */
    public long joinTime;

    /**
     * id
     */
    public long id;

    /**
     * title
     */
    public String title;

    /**
     * 子标题
     */
    public String subtitle;

    /**
     * 更新时间
     */
    public long updateTime;

    /**
     * status
     */
    public int status;

    /**
     * 我的参与状态
     */
    public int myJoinStatus;

    public int rank;

    public int extraK;

    public int extraL;

    public int extraM;

    public MediaItem[] mediaItems;

    public String summary;

    public String iconUrl;

    public boolean top;

    public int commentCount;

    public int sponsorId;

    public int likeCount;

    public boolean liked;

    public String gameName;

    public int barId;

    public long privilegeFlag;

    /**
     * These -1 values mark fields as unset. Together with the zero defaults, they mean that
     * merging a freshly constructed instance into another changes nothing, because merge skips
     * every field such an instance holds.
     */
    public OperateActivityInfo() {
        id = -1L;
        joinTime = -1L;
        status = -1;
        myJoinStatus = -1;
        rank = -1;
        extraK = -1;
        extraL = -1;
        extraM = -1;
        barId = -1;
    }

    /**
     * Reads must follow writeToParcel's exact order. gameName, barId, privilegeFlag, likeCount and liked
     * come after sponsorId, not in declaration order.
     */
    OperateActivityInfo(Parcel in) {
        // mediaItems is not in the parcel, so it stays null after reading.
        id = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        joinTime = in.readLong();
        updateTime = in.readLong();
        status = in.readInt();
        myJoinStatus = in.readInt();
        rank = in.readInt();
        extraK = in.readInt();
        extraL = in.readInt();
        extraM = in.readInt();
        summary = in.readString();
        iconUrl = in.readString();
        top = in.readByte() != 0;
        commentCount = in.readInt();
        sponsorId = in.readInt();
        gameName = in.readString();
        barId = in.readInt();
        privilegeFlag = in.readLong();
        likeCount = in.readInt();
        liked = in.readByte() != 0;
    }

    /**
     * Copies only the fields the incoming record set: non-null strings, mediaItems when non-empty,
     * status and myJoinStatus when not -1, and other numbers only when positive. For example, with
     * this.status at 2, an incoming status of -1 keeps 2 but an incoming 0 replaces it. An
     * incoming rank or likeCount of 0 is ignored, so merge can never bring a count back down to 0.
     * top and liked are never merged. A null argument, or merging into itself, does nothing.
     */
    public void merge(OperateActivityInfo activity) {
        if (activity == null || this == activity) {
            return;
        }
        if (activity.title != null) {
            this.title = activity.title;
        }
        if (activity.subtitle != null) {
            this.subtitle = activity.subtitle;
        }
        // Times use a strict > 0 test, so a 0 time or the -1 joinTime default never overwrites a
        // stored one.
        if (activity.startTime > 0) {
            this.startTime = activity.startTime;
        }
        if (activity.endTime > 0) {
            this.endTime = activity.endTime;
        }
        if (activity.joinTime > 0) {
            this.joinTime = activity.joinTime;
        }
        if (activity.updateTime > 0) {
            this.updateTime = activity.updateTime;
        }
        if (activity.status != -1) {
            this.status = activity.status;
        }
        if (activity.myJoinStatus != -1) {
            this.myJoinStatus = activity.myJoinStatus;
        }
        if (activity.rank > 0) {
            this.rank = activity.rank;
        }
        if (activity.extraK > 0) {
            this.extraK = activity.extraK;
        }
        if (activity.extraL > 0) {
            this.extraL = activity.extraL;
        }
        if (activity.extraM > 0) {
            this.extraM = activity.extraM;
        }
        // The incoming array is shared by reference, not copied, and an empty array is treated
        // like null.
        if (activity.mediaItems != null
                && activity.mediaItems.length > 0) {
            this.mediaItems = activity.mediaItems;
        }
        if (activity.summary != null) {
            this.summary = activity.summary;
        }
        if (activity.iconUrl != null) {
            this.iconUrl = activity.iconUrl;
        }
        if (activity.commentCount > 0) {
            this.commentCount = activity.commentCount;
        }
        if (activity.sponsorId > 0) {
            this.sponsorId = activity.sponsorId;
        }
        if (activity.gameName != null) {
            this.gameName = activity.gameName;
        }
        if (activity.barId > 0) {
            this.barId = activity.barId;
        }
        if (activity.privilegeFlag > 0) {
            this.privilegeFlag = activity.privilegeFlag;
        }
        if (activity.likeCount > 0) {
            this.likeCount = activity.likeCount;
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field: mediaItems element by element through MediaItem.equals, and
        // strings null-safely.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OperateActivityInfo that = (OperateActivityInfo) o;

        if (extraM != that.extraM) return false;
        if (endTime != that.endTime) return false;
        if (joinTime != that.joinTime) return false;
        if (updateTime != that.updateTime) return false;
        if (id != that.id) return false;
        if (extraL != that.extraL) return false;
        if (extraK != that.extraK) return false;
        if (rank != that.rank) return false;
        if (myJoinStatus != that.myJoinStatus) return false;
        if (startTime != that.startTime) return false;
        if (status != that.status) return false;
        if (!Arrays.equals(mediaItems, that.mediaItems)) return false;
        if (subtitle != null ? !subtitle.equals(that.subtitle) : that.subtitle != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        if (top != that.top) return false;
        if (commentCount != that.commentCount) return false;
        if (sponsorId != that.sponsorId) return false;
        if (gameName != null ? !gameName.equals(that.gameName) : that.gameName != null) return false;
        if (barId != that.barId) return false;
        if (privilegeFlag != that.privilegeFlag) return false;
        if (liked != that.liked) return false;
        return likeCount == that.likeCount;

    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, folding each long into an int by XOR-ing
        // its two halves, so equal objects hash equally.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        result = 31 * result + (int) (joinTime ^ (joinTime >>> 32));
        result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
        result = 31 * result + status;
        result = 31 * result + myJoinStatus;
        result = 31 * result + rank;
        result = 31 * result + extraK;
        result = 31 * result + extraL;
        result = 31 * result + extraM;
        result = 31 * result + (mediaItems != null ? Arrays.hashCode(mediaItems) : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
        result = 31 * result + (top ? 1 : 0);
        result = 31 * result + commentCount;
        result = 31 * result + sponsorId;
        result = 31 * result + (gameName != null ? gameName.hashCode() : 0);
        result = 31 * result + barId;
        result = 31 * result + (int) (privilegeFlag ^ (privilegeFlag >>> 32));
        result = 31 * result + (liked ? 1 : 0);
        result = 31 * result + likeCount;
        return result;
    }

    @Override
    public String toString() {
        // Prints only identity and status fields for logging; the other fields are left out.
        return "OperateActivityInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", status=" + status +
                ", myJoinStatus=" + myJoinStatus +
                ", updateTime=" + updateTime +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format that the Parcel constructor reads back, so a new
        // field must go into the same position in both. Booleans go out as single bytes, 1 for
        // true.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeLong(joinTime);
        dest.writeLong(updateTime);
        dest.writeInt(status);
        dest.writeInt(myJoinStatus);
        dest.writeInt(rank);
        dest.writeInt(extraK);
        dest.writeInt(extraL);
        dest.writeInt(extraM);
        dest.writeString(summary);
        dest.writeString(iconUrl);
        dest.writeByte((byte) (top ? 1 : 0));
        dest.writeInt(commentCount);
        dest.writeInt(sponsorId);
        dest.writeString(gameName);
        dest.writeInt(barId);
        dest.writeLong(privilegeFlag);
        dest.writeInt(likeCount);
        dest.writeByte((byte) (liked ? 1 : 0));
    }

    /**
     * A raw Parcelable.Creator, so createFromParcel returns Object and callers cast the result to
     * OperateActivityInfo.
     */
    public static final Parcelable.Creator CREATOR = new OperateActivityInfoCreator();
}
