package com.rallano.kk.account;

import java.io.Serializable;

/**
 * 游戏视频数据
 */
public class GameVideo implements Serializable {
	/**
	 * This is a plain Serializable holder. No serialVersionUID is declared, so Java derives one
	 * from the class shape, and adding, removing or retyping a field changes that id, so an object
	 * serialized before the change no longer reads back. The numeric fields start at 0 and the
	 * text fields at null until set.
	 */
	private long id = 0; //视频id
	private long playDuration = 0; //视频时长
	private long gameId = 0; //游戏id
	private String title = null; //视频标题
	private String mLogoUrl = null; //视频logo
	private String mCoverUrl = null; //视频封面
	private String mVideoUrl = null; //视频地址

	/**
	 * <p>Getter for the field <code>id</code>.</p>
	 *
	 * @return a long.
	 */
	public long getId() {
		return id;
	}

	/**
	 * <p>Setter for the field <code>id</code>.</p>
	 *
	 * @param id a long.
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * <p>Getter for the field <code>playDuration</code>.</p>
	 *
	 * @return a long.
	 */
	public long getPlayDuration() {
		return playDuration;
	}

	/**
	 * <p>Setter for the field <code>playDuration</code>.</p>
	 *
	 * @param playDuration a long.
	 */
	public void setPlayDuration(long playDuration) {
		this.playDuration = playDuration;
	}

	/**
	 * <p>Getter for the field <code>title</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * <p>Setter for the field <code>title</code>.</p>
	 *
	 * @param title a {@link String} object.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * <p>Getter for the field <code>mLogoUrl</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getLogoUrl() {
		return mLogoUrl;
	}

	/**
	 * <p>Setter for the field <code>mLogoUrl</code>.</p>
	 *
	 * @param logoUrl a {@link String} object.
	 */
	public void setLogoUrl(String logoUrl) {
		this.mLogoUrl = logoUrl;
	}

	/**
	 * <p>Getter for the field <code>mCoverUrl</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getCoverUrl() {
		return mCoverUrl;
	}

	/**
	 * <p>Setter for the field <code>mCoverUrl</code>.</p>
	 *
	 * @param coverUrl a {@link String} object.
	 */
	public void setCoverUrl(String coverUrl) {
		this.mCoverUrl = coverUrl;
	}

	/**
	 * <p>Setter for the field <code>mVideoUrl</code>.</p>
	 *
	 * @param videoUrl a {@link String} object.
	 */
	public void setVideoUrl(String videoUrl) {
		this.mVideoUrl = videoUrl;
	}

	/**
	 * <p>Getter for the field <code>mVideoUrl</code>.</p>
	 *
	 * @return a {@link String} object.
	 */
	public String getVideoUrl() {
		return mVideoUrl;
	}

	/**
	 * <p>Getter for the field <code>gameId</code>.</p>
	 *
	 * @return a long.
	 */
	public long getGameId() {
		return gameId;
	}

	/**
	 * <p>Setter for the field <code>gameId</code>.</p>
	 *
	 * @param gameId a long.
	 */
	public void setGameId(long gameId) {
		this.gameId = gameId;
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// The labels carry an m prefix the fields lack, gameId is printed last and quoted, and
		// null text fields print as "null".
		return "GameVideo{" +
				"mId=" + id +
				", mPlayDuration=" + playDuration +
				", mTitle='" + title + '\'' +
				", mLogoUrl='" + mLogoUrl + '\'' +
				", mCoverUrl='" + mCoverUrl + '\'' +
				", mVideoUrl='" + mVideoUrl + '\'' +
				", mGameId='" + gameId + '\'' +
				'}';
	}
}
