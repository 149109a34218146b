/*
 * A language entry, name and code, read from langList by VideoInfo.
 */
package com.rallano.kk.lib.video.model;

public class VideoLanguage {
	public String name;
	public String code;
	final VideoInfo owner;
	public VideoLanguage(VideoInfo owner){
		this.owner=owner;
	}
}
