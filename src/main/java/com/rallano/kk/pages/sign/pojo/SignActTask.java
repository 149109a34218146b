/*
 * Abstract holder for one sign-in task: its id, whether it is completed and its reward list. It
 * also has an onFinish hook that does nothing unless a subclass overrides it.
 */
package com.rallano.kk.pages.sign.pojo;

import java.util.ArrayList;

public abstract class SignActTask {

	private int id; // 参加签到的id

	private boolean completed; // 是否完成签到

	private ArrayList<SignActReward> rewards; // 该签到的所有奖励

	public SignActTask() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public ArrayList<SignActReward> getRewards() {
		return rewards;
	}

	public void setRewards(ArrayList<SignActReward> rewards) {
		this.rewards = rewards;
	}
	
	/**
	 * Empty by default; a subclass overrides it to act on a result.
	 */
	public void onFinish(Object result) {
		
	}

	/**
	 * 签到任务的id类型
	 */
	public enum SIGN_ACT_TYPE {
		/**
		 * The only constant carries the value 7, which getValue returns.
		 */
		SEVEN_KEEP_SIGN_ACT(7);

		private final int value;

		private SIGN_ACT_TYPE(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
