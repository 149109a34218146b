/*
 * Holds the code, name and value of one video category, filled by Gson from JSON keys of the same
 * names; every field starts null, and toString prints all three.
 */
package com.rallano.kk.pages.video.pojo;

import com.google.gson.annotations.SerializedName;

public class VideoCategory {
	
	@SerializedName("code")
	private String code = null;
	@SerializedName("name")
	private String name = null;
	@SerializedName("value")
	private String value = null;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	@Override
	public String toString() {
		return "VideoCategory [mCode=" + code + ", mName=" + name + ", mValue=" + value + "]";
	}
	
	
}
