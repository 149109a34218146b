/*
 * One match step: Gson reads its title and start time from "title" and "time_info", keeping null
 * and 0 when a key is absent.
 */
package com.rallano.kk.pages.match.pojo;

import com.google.gson.annotations.SerializedName;

public class MatchStep {

	@SerializedName("title")
	private String title = null;

	@SerializedName("time_info")
	private long startTime = 0;

	public String getTitle() {
		return title;
	}
	
	public long getStartTime() {
		return startTime;
	}

	@Override
	public String toString() {
		return "MatchStep [mtitle=" + title + ", mStartTime=" + startTime + "]";
	}
	
}
