/*
 * Callbacks for a task's progress as completed out of total, its failure, and its string result.
 */
package com.rallano.kk.utils;

public interface TaskCallback {
	public void onProgress(long completed, long total);
	public void onError(Exception e);
	public void onSuccess(String data);
}
