/*
 * Gson fills each field from the JSON key named in its annotation, and toString prints the values
 * under those same key names; "list" carries the item entries.
 */
package com.rallano.kk.pages.main.moba.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 梦幻妹子详情信息
 */
public class MobaBeautyDetailPojo {

	@SerializedName("logo_url")
	private String logoUrl;
	@SerializedName("nick_name")
	private String nickName;
	/**
	 * Gson leaves this null when the key is absent, so callers of getBeauties get null, not an
	 * empty list.
	 */
	@SerializedName("list")
	private List<MobaBeautyItemPojo> beauties;
	@SerializedName("fans_num")
	private int fansNum;
	@SerializedName("uid")
	private int uid;
	@SerializedName("count")
	private int fansCount;

	public int getFansNum() {
		return fansNum;
	}

	public List<MobaBeautyItemPojo> getBeauties() {
		return beauties;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getNickName() {
		return nickName;
	}

	public int getUid() {
		return uid;
	}

	@Override
	public String toString() {
		return "MobaBeautyDetailPojo{" +
				"count=" + fansCount +
				", fans_num=" + fansNum +
				", list=" + beauties +
				", logo_url='" + logoUrl + '\'' +
				", nick_name='" + nickName + '\'' +
				", uid=" + uid +
				'}';
	}
}
