/*
 * Describes one video, mapped by Gson from server JSON through the SerializedName keys, plus two
 * local path fields that have no such key. Besides accessors, it offers two ways to duplicate a
 * record. deepCopy round-trips the object through JSON using the shared Gson from GsonProvider.
 * copyFrom overwrites this object field by field from another one and rebuilds the category list.
 * getCategoryList lazily creates an empty list, so callers never get null from it.
 */
package com.rallano.kk.pages.video.pojo;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.rallano.kk.common.network.GsonProvider;
import com.rallano.kk.lib.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class VideoInfo {
	
	@SerializedName("video_source")
	private int videoSource;
	@SerializedName("video_id")
	private int videoId;
	@SerializedName("video_url")
	private String videoUrl;
	private String localFilePath;
	@SerializedName("video_title")
	private String videoTitle;
	
	@SerializedName("resolution")
	private String resolution;
	@SerializedName("video_time_long")
	private long playTime;
	@SerializedName("video_record_time")
	private long recordTime;
	@SerializedName("video_type")
	private String videoType;
	@SerializedName("size")
	private int size;
	@SerializedName("img_url")
	private String imgUrl;
	private String localImgPath;
	@SerializedName("logo_url")
	private String logoUrl;
	@SerializedName("kk_game_id")
	private long kkGameId;
	@SerializedName("status")
	private int anchor = 0x80;//1000 0000
	@SerializedName("kk_game_name")
	private String kkGameName = null;
	@SerializedName("video_category")
	private List<VideoCategory> categoryList = null;
	
	public int getVideoSource() {
		return videoSource;
	}

	public void setVideoSource(int videoSource) {
		this.videoSource = videoSource;
	}

	public int getVideoId() {
		return videoId;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public long getPlayTime() {
		return playTime;
	}

	public void setPlayTime(long playTime) {
		this.playTime = playTime;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public long getKkGameId() {
		return kkGameId;
	}

	public void setKkGameId(long kkGameId) {
		this.kkGameId = kkGameId;
	}

	
	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getLocalImgPath() {
		return localImgPath;
	}

	public void setLocalImgPath(String localImgPath) {
		this.localImgPath = localImgPath;
	}

	@Override
	public String toString() {
		// Reads the field directly, so a null list prints as "null" and is not created; each
		// category prints through its own toString.
		return "VideoInfo [source=" + videoSource + ", id=" + videoId + ", url=" + videoUrl + ", loacalFilePath="
				+ localFilePath + ", title=" + videoTitle + ", resolution=" + resolution + ", playTime=" + playTime
				+ ", recordTime=" + recordTime + ", type=" + videoType + ", size=" + size + ", imgUrl=" + imgUrl
				+ ", localImgPath=" + localImgPath + ", logoUrl=" + logoUrl + ", kkGameId=" + kkGameId + ", anchor="
				+ anchor + ", kkGameName=" + kkGameName + ", categoryList=" + categoryList + "]";
	}

	public String getKkGameName() {
		return kkGameName;
	}

	public void setKkGameName(String kkGameName) {
		this.kkGameName = kkGameName;
	}

	public List<VideoCategory> getCategoryList() {
		// The new list is stored, so items added through the returned reference remain on this
		// object.
		if(categoryList == null){
			categoryList = new ArrayList<VideoCategory>();
		}
		return categoryList;
	}

	public void setCategoryList(List<VideoCategory> categoryList) {
		this.categoryList = categoryList;
	}

	public VideoInfo deepCopy() {
		Gson gson = GsonProvider.getGson();
		// Serializes every field, including both local paths, and parsing builds new objects, so
		// the copy shares no mutable list with this one.
		String resume = gson.toJson(this);
		VideoInfo videoInfo = null;
		try {
			videoInfo = gson.fromJson(resume, VideoInfo.class);
		} catch (JsonSyntaxException e) {
			Logger.log(e.toString());
		}
		// A parse failure leaves null, and the caller then gets a default-valued VideoInfo instead
		// of null.
		if(videoInfo == null){
			videoInfo = new VideoInfo();
		}
		return videoInfo;
	}

	public void copyFrom(VideoInfo infoFrom) {
		// A null source leaves this object unchanged.
		if(infoFrom == null){
			return ;
		}
		// Calling the getter also swaps a null list in the source for an empty one.
		List<VideoCategory> categories = infoFrom.getCategoryList();
		// Categories are copied only when the source has at least one; an empty source list leaves
		// this object's current list in place instead of clearing it.
		if(categories != null && categories.size() > 0){
			List<VideoCategory> desCategories = new ArrayList<VideoCategory>();
			for (VideoCategory srcCategory: categories) {
				// Each entry is a new VideoCategory, so later edits to either list's entries do
				// not reach the other.
				VideoCategory descategory = new VideoCategory();
				descategory.setCode(srcCategory.getCode());
				descategory.setName(srcCategory.getName());
				descategory.setValue(srcCategory.getValue());
				desCategories.add(descategory);
			}
			setCategoryList(desCategories);
		}
		// All remaining fields are assigned directly; they are primitives or immutable strings, so
		// sharing them keeps the two objects independent.
		setVideoId(infoFrom.getVideoId());
		setImgUrl(infoFrom.getImgUrl());
		setKkGameId(infoFrom.getKkGameId());
		setKkGameName(infoFrom.getKkGameName());
		setLogoUrl(infoFrom.getLogoUrl());
		setPlayTime(infoFrom.getPlayTime());
		setRecordTime(infoFrom.getRecordTime());
		setResolution(infoFrom.getResolution());
		setSize(infoFrom.getSize());
		setVideoSource(infoFrom.getVideoSource());
		setAnchor(infoFrom.getAnchor());
		setVideoTitle(infoFrom.getVideoTitle());
		setVideoType(infoFrom.getVideoType());
		setVideoUrl(infoFrom.getVideoUrl());
		setLocalFilePath(infoFrom.getLocalFilePath());
		setLocalImgPath(infoFrom.getLocalImgPath());
		
	}

}
