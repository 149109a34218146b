/*
 * Poster entry read from posterList; code holds the value as text, codeNumber as a number.
 */
package com.rallano.kk.lib.video.model;

public class VideoPoster {
	public long width;
	public long codeNumber;
	public String code;
	final VideoInfo owner;

	public VideoPoster(VideoInfo owner){
		this.owner=owner;
	}

}
