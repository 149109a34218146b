/*
 * Holds a live room's host name, avatar and intro as Gson fills them from the JSON keys nickName,
 * avatar and intro. A key missing from the JSON leaves its field null.
 */
package com.rallano.kk.live.business.liveapi.ddl;

import com.google.gson.annotations.SerializedName;

public class RoomInfo {
	@SerializedName("nickName")
	private String nickName = null;

	public String getNickName() {
		return nickName;
	}

	@SerializedName("avatar")
	private String avatar = null;

	public String getAvatar() {
		return avatar;
	}

	@SerializedName("intro")
	private String intro = null;

	public String getIntro() {
		return intro;
	}

	@Override
	public String toString() {
		return "RoomInfo [mAnchorName=" + nickName + ", mAnchorAvatar="
				+ avatar + ", mLiveRoomIntro=" + intro + "]";
	}

}
