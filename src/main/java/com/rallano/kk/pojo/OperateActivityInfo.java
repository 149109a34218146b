/*
 * Models an activity record with public fields and supports three uses. mergeFrom overlays a
 * partial update onto an existing record, equals and hashCode compare every field, and the
 * Parcelable methods pass a copy between Android components. -1 and 0 serve as "unset" markers
 * that mergeFrom skips, so an update only overwrites the fields it carries. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order; broadcastItems is not among
 * them.
 */
package com.rallano.kk.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class OperateActivityInfo implements Parcelable {
	/**
	 * -1 means no ID; mergeFrom never copies id, so a merge cannot change which activity a record
	 * refers to.
	 */
	public long id = -1L;
	public String title;
	public String summary;

	/**
	 * 0 means unset here, and -1 for the join window below; mergeFrom copies any of these times
	 * only when the new value is above 0.
	 */
	public long startTime = 0L;
	public long endTime = 0L;

	public long joinStartTime = -1L;
	public long joinEndTime = -1L;

	public long updateTime = 0L;
	/**
	 * -1 means unset; mergeFrom copies these whenever the new value is not -1, so 0 or other
	 * negative values do overwrite.
	 */
	public int status = -1;
	public int myJoinStatus = -1;
	/**
	 * These also start at -1, but mergeFrom copies them only when the new value is above 0, so an
	 * update cannot set them to 0.
	 */
	public int type = -1;
	public int level = -1;
	public int maxCount = -1;
	
	public int joinCount = -1;
	
	/**
	 * Not written to the parcel, so an unparcelled copy has it null; mergeFrom replaces it only
	 * with a non-empty array.
	 */
	public BroadcastItem[] broadcastItems;

	public String linkUrl = null;
	public String iconUrl = null;
	/**
	 * mergeFrom never touches visible or finished, so both keep their current values across
	 * merges.
	 */
	public boolean visible = false;

	public int sortOrder = 0;
	public int rewardAmount = 0;
	public int position = 0;
	public boolean finished = false;

	public String detailUrl = null;
	public int version = -1;
	public long expireTime = 0;

	/**
	 * Copies each field of newInfo that holds a set value into this object and leaves the rest
	 * alone; a null newInfo or a merge into itself does nothing. Example: if this has status 2 and
	 * title "A", and newInfo has status -1 and title "B", the result has status 2 and title "B".
	 * Reference fields are assigned, not copied, so afterwards both objects share the same
	 * broadcastItems array.
	 */
	public void mergeFrom(OperateActivityInfo newInfo) {
		if (newInfo == null || this == newInfo) {
			return;
		}
		if (newInfo.title != null) {
			title = newInfo.title;
		}
		if (newInfo.summary != null) {
			summary = newInfo.summary;
		}
		if (newInfo.startTime > 0L) {
			startTime = newInfo.startTime;
		}
		if (newInfo.endTime > 0L) {
			endTime = newInfo.endTime;
		}
		if (newInfo.joinStartTime > 0L) {
			joinStartTime = newInfo.joinStartTime;
		}
		if (newInfo.joinEndTime > 0L) {
			joinEndTime = newInfo.joinEndTime;
		}
		if (newInfo.updateTime > 0L) {
			updateTime = newInfo.updateTime;
		}
		if (newInfo.status != -1) {
			status = newInfo.status;
		}
		if (newInfo.myJoinStatus != -1) {
			myJoinStatus = newInfo.myJoinStatus;
		}
		if (newInfo.type > 0) {
			type = newInfo.type;
		}
		if (newInfo.level > 0) {
			level = newInfo.level;
		}
		if (newInfo.maxCount > 0) {
			maxCount = newInfo.maxCount;
		}
		if (newInfo.joinCount > 0) {
			joinCount = newInfo.joinCount;
		}
		// An empty array counts as unset, so an update cannot clear the list.
		if (newInfo.broadcastItems != null && newInfo.broadcastItems.length > 0) {
			broadcastItems = newInfo.broadcastItems;
		}
		if (newInfo.linkUrl != null) {
			linkUrl = newInfo.linkUrl;
		}
		if (newInfo.iconUrl != null) {
			iconUrl = newInfo.iconUrl;
		}
		if (newInfo.sortOrder > 0) {
			sortOrder = newInfo.sortOrder;
		}
		if (newInfo.rewardAmount > 0) {
			rewardAmount = newInfo.rewardAmount;
		}
		if (newInfo.detailUrl != null) {
			detailUrl = newInfo.detailUrl;
		}
		if (newInfo.version > 0) {
			version = newInfo.version;
		}
		if (newInfo.expireTime > 0) {
			expireTime = newInfo.expireTime;
		}
		if (newInfo.position > 0) {
			position = newInfo.position;
		}
	}

	/**
	 * Compares every field, including visible and finished, which mergeFrom skips; broadcastItems
	 * uses Arrays.equals, which calls BroadcastItem.equals on each element.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		OperateActivityInfo that = (OperateActivityInfo) o;

		if (joinCount != that.joinCount) {
			return false;
		}
		if (endTime != that.endTime) {
			return false;
		}
		if (joinStartTime != that.joinStartTime) {
			return false;
		}
		if (joinEndTime != that.joinEndTime) {
			return false;
		}
		if (updateTime != that.updateTime) {
			return false;
		}
		if (id != that.id) {
			return false;
		}
		if (maxCount != that.maxCount) {
			return false;
		}
		if (level != that.level) {
			return false;
		}
		if (type != that.type) {
			return false;
		}
		if (myJoinStatus != that.myJoinStatus) {
			return false;
		}
		if (startTime != that.startTime) {
			return false;
		}
		if (status != that.status) {
			return false;
		}
		if (!Arrays.equals(broadcastItems, that.broadcastItems)) {
			return false;
		}
		if (summary != null ? !summary.equals(that.summary) : that.summary != null) {
			return false;
		}
		if (title != null ? !title.equals(that.title) : that.title != null) {
			return false;
		}
		if (linkUrl != null ? !linkUrl.equals(that.linkUrl) : that.linkUrl != null) {
			return false;
		}
		if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) {
			return false;
		}
		if (visible != that.visible) {
			return false;
		}
		if (sortOrder != that.sortOrder) {
			return false;
		}
		if (rewardAmount != that.rewardAmount) {
			return false;
		}
		if (detailUrl != null ? !detailUrl.equals(that.detailUrl) : that.detailUrl != null) {
			return false;
		}
		if (version != that.version) {
			return false;
		}
		if (expireTime != that.expireTime) {
			return false;
		}
		if (finished != that.finished) {
			return false;
		}
		if (position != that.position) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Folds every field that equals compares into a hash with multiplier 31, so equal objects
		// hash alike. Each long is mixed as its high 32 bits XOR its low 32 bits. Example: id -1
		// gives 0xFFFFFFFF00000000, whose int cast is 0.
		int result = (int) (id ^ (id >>> 32));
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (summary != null ? summary.hashCode() : 0);
		result = 31 * result + (int) (startTime ^ (startTime >>> 32));
		result = 31 * result + (int) (endTime ^ (endTime >>> 32));
		result = 31 * result + (int) (joinStartTime ^ (joinStartTime >>> 32));
		result = 31 * result + (int) (joinEndTime ^ (joinEndTime >>> 32));
		result = 31 * result + (int) (updateTime ^ (updateTime >>> 32));
		result = 31 * result + status;
		result = 31 * result + myJoinStatus;
		result = 31 * result + type;
		result = 31 * result + level;
		result = 31 * result + maxCount;
		result = 31 * result + joinCount;
		result = 31 * result + (broadcastItems != null ? Arrays.hashCode(broadcastItems) : 0);
		result = 31 * result + (linkUrl != null ? linkUrl.hashCode() : 0);
		result = 31 * result + (iconUrl != null ? iconUrl.hashCode() : 0);
		result = 31 * result + (visible ? 1 : 0);
		result = 31 * result + sortOrder;
		result = 31 * result + rewardAmount;
		result = 31 * result + (detailUrl != null ? detailUrl.hashCode() : 0);
		result = 31 * result + version;
		result = 31 * result + (int) (expireTime ^ (expireTime >>> 32));
		result = 31 * result + (finished ? 1 : 0);
		result = 31 * result + position;
		return result;
	}

	/**
	 * Prints only id, title, status, myJoinStatus and updateTime, for logging.
	 */
	@Override
	public String toString() {
		return "OperateActivityInfo{" +
				"id=" + id +
				", title='" + title + '\'' +

				", status=" + status +
				", myJoinStatus=" + myJoinStatus +
				", updateTime=" + updateTime +
				'}';
	}

	/**
	 * Declared explicitly because declaring the Parcel constructor removes the default one, and
	 * code that builds an instance and fills its fields needs it.
	 */
	public OperateActivityInfo() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; each boolean comes back from a
	 * byte, with any nonzero value meaning true.
	 */
	OperateActivityInfo(Parcel parcel) {
		id = parcel.readLong();
		title = parcel.readString();
		summary = parcel.readString();
		startTime = parcel.readLong();
		endTime = parcel.readLong();
		joinStartTime = parcel.readLong();
		joinEndTime = parcel.readLong();
		updateTime = parcel.readLong();
		status = parcel.readInt();
		myJoinStatus = parcel.readInt();
		type = parcel.readInt();
		level = parcel.readInt();
		maxCount = parcel.readInt();
		joinCount = parcel.readInt();
		linkUrl = parcel.readString();
		iconUrl = parcel.readString();
		visible = parcel.readByte() != 0;
		sortOrder = parcel.readInt();
		rewardAmount = parcel.readInt();
		detailUrl = parcel.readString();
		version = parcel.readInt();
		expireTime = parcel.readLong();
		position = parcel.readInt();
		finished = parcel.readByte() != 0;

	}

	/**
	 * 0: the parcel holds no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * Any field added here must be read at the same position in the Parcel constructor, or every
	 * later read gets the wrong value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(title);
		dest.writeString(summary);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		dest.writeLong(joinStartTime);
		dest.writeLong(joinEndTime);
		dest.writeLong(updateTime);
		dest.writeInt(status);
		dest.writeInt(myJoinStatus);
		dest.writeInt(type);
		dest.writeInt(level);
		dest.writeInt(maxCount);
		dest.writeInt(joinCount);
		dest.writeString(linkUrl);
		dest.writeString(iconUrl);
		dest.writeByte((byte) (visible ? 1 : 0));
		dest.writeInt(sortOrder);
		dest.writeInt(rewardAmount);
		dest.writeString(detailUrl);
		dest.writeInt(version);
		dest.writeLong(expireTime);
		dest.writeInt(position);
		dest.writeByte((byte) (finished ? 1 : 0));
	}

	/**
	 * Required by Parcelable: Android calls createFromParcel to rebuild an instance and newArray
	 * to build typed arrays.
	 */
	public static final Creator<OperateActivityInfo> CREATOR = new Creator<OperateActivityInfo>() {
		public OperateActivityInfo createFromParcel(Parcel source) {
			return new OperateActivityInfo(source);
		}

		public OperateActivityInfo[] newArray(int size) {
			return new OperateActivityInfo[size];
		}
	};

	/**
	 * One entry of an activity's broadcast list. Its equals and hashCode let the outer class's
	 * Arrays.equals and Arrays.hashCode compare items by timestamp, nickname and content.
	 */
	public static class BroadcastItem implements Serializable {

		public long timestamp;
		public String nickname;
		public String content;

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			BroadcastItem that = (BroadcastItem) o;

			if (timestamp != that.timestamp) {
				return false;
			}
			if (nickname != null ? !nickname.equals(that.nickname) : that.nickname != null) {
				return false;
			}
			if (content != null ? !content.equals(that.content) : that.content != null) {
				return false;
			}

			return true;
		}

		@Override
		public int hashCode() {
			int result = content != null ? content.hashCode() : 0;
			result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
			result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
			return result;
		}
	}
}
