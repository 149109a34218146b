/*
 * Holds one game video record as Gson maps it from JSON: each SerializedName binds a snake_case
 * key such as play_duration or video_url to a private field. Renaming a field is harmless, but
 * changing an annotation value breaks parsing for that key. When a key is absent, its field keeps
 * its initial value: 0 for numbers and null for strings. Getters and setters give plain access to
 * each field, with no checks.
 */
package com.rallano.kk.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 游戏视频
 */
public class GameVideo implements Serializable {
	/** id */
	@SerializedName(value = "id")
	private long mId = 0;

	/** 播放时长 */
	@SerializedName(value = "play_duration")
	private long mPlayDuration = 0;

	/**
	 * Read from the key game_id, the same key RacingGame uses for its game ID.
	 */
	@SerializedName(value = "game_id")
	private long mGameId = 0;

	/**
	 * Read from the JSON key publish_id, while the getter and setter use the name PublisherId.
	 */
	@SerializedName(value = "publish_id")
	private int mPublisherId = 0;

	/** 视频标题 */
	@SerializedName(value = "title")
	private String mTitle = null;

	/** logo url */
	@SerializedName(value = "logo_url")
	private String mLogoUrl = null;

	/** 视频封面 url */
	@SerializedName(value = "cover_url")
	private String mCoverUrl = null;

	/** 视频 url */
	@SerializedName(value = "video_url")
	private String mVideoUrl = null;

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public long getPlayDuration() {
		return mPlayDuration;
	}

	public void setPlayDuration(long playDuration) {
		this.mPlayDuration = playDuration;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getLogoUrl() {
		return mLogoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.mLogoUrl = logoUrl;
	}

	public String getCoverUrl() {
		return mCoverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.mCoverUrl = coverUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.mVideoUrl = videoUrl;
	}

	public String getVideoUrl() {
		return mVideoUrl;
	}

	public long getGameId() {
		return mGameId;
	}

	public void setGameId(long gameId) {
		this.mGameId = gameId;
	}

	public int getPublisherId() {
		return mPublisherId;
	}

	public void setPublisherId(int pulisherId) {
		this.mPublisherId = pulisherId;
	}

	/**
	 * Lists every field for debugging; the numeric game and publisher IDs are wrapped in quotes
	 * like the strings.
	 */
	@Override
	public String toString() {
		return "GameVideo{" +
				"mId=" + mId +
				", mPlayDuration=" + mPlayDuration +
				", mTitle='" + mTitle + '\'' +
				", mLogoUrl='" + mLogoUrl + '\'' +
				", mCoverUrl='" + mCoverUrl + '\'' +
				", mVideoUrl='" + mVideoUrl + '\'' +
				", mGameId='" + mGameId + '\'' +
				", mPulisherId='" + mPublisherId + '\'' +
				'}';
	}

}
