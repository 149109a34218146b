/*
 * One piece of a stream: its duration and url, tied to its VideoInfo.
 */
package com.rallano.kk.lib.video.model;

public class VideoFragment {
	public long duration;
	public String url;
	final VideoInfo owner;
	
	public VideoFragment(VideoInfo owner)
	{
		this.owner=owner;
	}
}
