package com.rallano.kk.pojo;

import java.io.Serializable;

/**
 * equals and hashCode use the same three fields. This lets OperateActivityInfo compare and hash
 * its broadcastItems array by content.
 */
public class OperateActivityInfo$BroadcastItem implements Serializable {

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

		OperateActivityInfo$BroadcastItem that = (OperateActivityInfo$BroadcastItem) o;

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

	/**
	 * The hash order differs from the equals order. Only the set of fields has to match.
	 */
	@Override
	public int hashCode() {
		int result = content != null ? content.hashCode() : 0;
		result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
		result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
		return result;
	}
}
