/*
 * Splash ad record parsed from a JSON object, with helpers that test whether the ad is running now
 * and pick the direct-type ad from a list.
 */
package com.rallano.kk.pages.guildad.model;

import java.util.List;

import org.json.JSONObject;

public class GuildAd {

	public final static int ADTYPE_DIRECT = 3;
	
	/**
	 * 是否可用
	 */
	public boolean isValid;
	
	/**
	 * 开始时间, 毫秒
	 */
	public long startTime;
	
	/**
	 * 结束时间, 毫秒
	 */
	public long endTime;
	
	/**
	 * 图片地址
	 */
	public String imgUrl;
	
	/**
	 * 跳转页面地址
	 */
	public String pageUrl;
	
	public int adId;
	
	public String adTitle;
	
	public int adType;
	
	public GuildAd() {

	}
	
	public boolean isDirectType() {
		return adType == ADTYPE_DIRECT;
	}
	
	/**
	 * Both time bounds are exclusive, so an ad whose startTime equals now is not yet active.
	 */
	public boolean isActive() {
		long now = System.currentTimeMillis();
		return startTime < now && endTime > now && isValid;
	}
	
	/**
	 * Returns the first direct-type ad, or otherwise a blank GuildAd, never null. The blank ad is
	 * never active because its isValid is false.
	 */
	public static GuildAd pickDirectType(List<GuildAd> ads) {
		for (GuildAd ad : ads) {
			if (ad.isDirectType()) {
				return ad;
			}
		}
		return new GuildAd();
	}
	
	public GuildAd(JSONObject jo) {
		// Missing keys fall back to 0 or the optString default. Only is_validity equal to 1 counts
		// as valid.
		isValid = jo.optInt("is_validity", 0) == 1;
		adType = jo.optInt("ad_type", 0);
		startTime = jo.optLong("start_time");
		endTime = jo.optLong("end_time");
		imgUrl = jo.optString("img_url");
		pageUrl = jo.optString("page_url");
		adId = jo.optInt("ad_id");
		adTitle = jo.optString("ad_title");
	}
}
