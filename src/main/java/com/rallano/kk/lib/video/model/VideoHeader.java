/*
 * One key/value header pair of a stream, tied to its VideoInfo.
 */
package com.rallano.kk.lib.video.model;

public class VideoHeader {
	public String key;
	public String value;
	final VideoInfo owner;

	public VideoHeader(VideoInfo owner)
	{
		this.owner=owner;
	}
}
