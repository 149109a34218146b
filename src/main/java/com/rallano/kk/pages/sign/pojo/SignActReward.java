package com.rallano.kk.pages.sign.pojo;

/**
 * One reward of a sign-in task, held in SignActTask's reward list.
 */
public class SignActReward {

	public SignActReward() {
		super();
	}
}
