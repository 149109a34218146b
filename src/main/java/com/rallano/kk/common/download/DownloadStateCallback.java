package com.rallano.kk.common.download;

/**
 * 下载状态变化回调。状态取 android.app.DownloadManager 的 STATUS_* 值，0 表示未下载。
 */
public interface DownloadStateCallback {
	void onStateChanged(int downloadState, Object userData);
}
