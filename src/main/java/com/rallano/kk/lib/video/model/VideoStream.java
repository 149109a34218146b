/*
 * One videoList entry; fragments and headers stay null when their JSON arrays are missing or
 * empty.
 */
package com.rallano.kk.lib.video.model;

public class VideoStream {
	public String format;
	public String resolution;
	public long duration;
	public VideoFragment fragments[];
	public VideoHeader headers[];
	final VideoInfo owner;
	public VideoStream(VideoInfo owner)
	{
		this.owner=owner;
	}
}
