/*
 * Plain holder of a level, name, avatar URL and timestamp.
 */
package com.rallano.kk.pages.topic.model;

public class ContentInfo {
	public int level;
	public String name;
	public String avatarUrl;
	public long timestamp;
}
