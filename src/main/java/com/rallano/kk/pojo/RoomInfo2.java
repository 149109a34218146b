package com.rallano.kk.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Live room details; Gson reads them by the SerializedName keys.
 */
public class RoomInfo2 {

	@SerializedName(value = "cover_url")
	private String mCoverUrl = null;

	public String getCoverUrl() {
		return mCoverUrl;
	}
}
