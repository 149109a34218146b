/*
 * Receives the progress and completion of one download and forwards each event to the callback
 * that its DownloadManager currently holds under the same key. The event is skipped when no
 * callback exists or it has been collected. Success and error both remove the map entries, so
 * isPending becomes false.
 */
package com.rallano.kk.pages.chat.bubble;

import com.rallano.kk.utils.TaskCallback;

import java.lang.ref.WeakReference;

public class DownloadRelay implements TaskCallback {
	private String key;
	private long progress;
	private long total;
	final DownloadManager manager;
	
	public DownloadRelay(DownloadManager manager, String key) {
		this.manager = manager;
		this.key = key;
	}
	
	@Override
	public void onProgress(long cur, long total) {
		this.progress = cur;
		this.total = total;
		// The callback is looked up on every event rather than once, so a callback registered
		// mid-download still receives the later events.
		WeakReference ref = (WeakReference) manager.callbacks.get(key);
		if (ref != null) {
			TaskCallback cb = (TaskCallback) ref.get();
			if (cb != null) {
				cb.onProgress(cur, total);
			}
		}
	}
	
	@Override
	public void onSuccess(String localPath) {
		// Marks the download complete by setting progress to the last reported total.
		progress = total;
		WeakReference ref = (WeakReference) manager.callbacks.get(key);
		if (ref != null) {
			TaskCallback cb = (TaskCallback) ref.get();
			if (cb != null) {
				cb.onSuccess(localPath);
			}
		}
		// Success and error both clear the callback and pending entries.
		manager.callbacks.remove(key);
		manager.pending.remove(key);
	}

	@Override
	public void onError(Exception e) {
		WeakReference ref = (WeakReference) manager.callbacks.get(key);
		if (ref != null) {
			TaskCallback cb = (TaskCallback) ref.get();
			if (cb != null) {
				cb.onError(e);
			}
		}
		manager.callbacks.remove(key);
		manager.pending.remove(key);
	}
}
