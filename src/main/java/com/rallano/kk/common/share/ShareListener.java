package com.rallano.kk.common.share;

/**
 * In the OAuth flow, onSuccess receives the ShareData being shared.
 */
public interface ShareListener {
	
	/**
	 * 分享结束
	 * @param result
	 */
	public void onSuccess(Object result);
	
	/**
	 * 分享结束
	 * @param result
	 */
	public void onFailure(Object result);
}
