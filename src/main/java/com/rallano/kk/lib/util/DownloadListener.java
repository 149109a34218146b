package com.rallano.kk.lib.util;

/**
 * Called on the downloading thread; onError may receive null for a non-200 reply.
 */
public interface DownloadListener {
	/**
	 * 下载进度
	 * 
	 * @param completedSize
	 * @param totalSize
	 */
	public void onProgress(long completedSize, long totalSize);

	/**
	 * 下载完成
	 */
	public void onComplete();

	/**
	 * 出现异常
	 * @param e
	 */
	public void onError(Exception e);	
}
