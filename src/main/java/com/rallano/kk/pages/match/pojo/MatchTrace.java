/*
 * Match progress read by Gson: status, title and action URL, plus current and next steps nested as
 * MatchStep objects. Fields whose keys are absent keep their null or 0 initial values. toString
 * includes both steps through MatchStep's own toString.
 */
package com.rallano.kk.pages.match.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 检阅轨迹实体
 * 
 * 
 */

public class MatchTrace {

	@SerializedName("match_status")
	private int status = 0;

	@SerializedName("match_title")
	private String matchTitle = null;

	@SerializedName("action_url")
	private String actionUrl = null;

	/**
	 * Gson parses the nested JSON object through MatchStep's own annotations, leaving null when
	 * the key is absent.
	 */
	@SerializedName("current_step")
	private MatchStep currentStep = null;

	@SerializedName("next_step")
	private MatchStep nextStep = null;

	public String getActionUrl() {
		return actionUrl;
	}

	public int getStatus() {
		return status;
	}

	public String getMatchTitle() {
		return matchTitle;
	}

	public MatchStep getCurrentStep() {
		return currentStep;
	}

	public MatchStep getNextStep() {
		return nextStep;
	}

	@Override
	public String toString() {
		return "MatchTrace [mStatus=" + status + ", mMatchTitle=" + matchTitle
				+ ", mActionUrl=" + actionUrl + ", mCurrentStep="
				+ currentStep + ", mNexStep=" + nextStep + "]";
	}
	
}
