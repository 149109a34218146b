package com.rallano.kk.pages.sign.pojo;

/**
 * 签到任务的id类型
 */
public enum SignActTask$SIGN_ACT_TYPE {
	/**
	 * The number is the task id for this constant, returned by getValue.
	 */
	SEVEN_KEEP_SIGN_ACT(7);

	private final int value;

	private SignActTask$SIGN_ACT_TYPE(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
