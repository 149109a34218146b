/*
 * Process-wide registry of in-flight downloads keyed by URL. createRelay stores a DownloadRelay,
 * which forwards progress to the callback that addCallback last registered for that URL. Callbacks
 * are held weakly, so a bubble that has been dropped can still be collected.
 */
package com.rallano.kk.pages.chat.bubble;

import com.rallano.kk.utils.TaskCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
	private static DownloadManager instance = null;
	Map pending;
	Map callbacks;
	
	/**
	 * Creates the shared instance lazily under a class lock, checking again inside the lock so
	 * that concurrent first calls create a single instance.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized(DownloadManager.class) {
				if (instance == null) 
					instance = new DownloadManager();
			}
		}
		return instance;
	}
	
	public DownloadManager() {
		pending = new HashMap();
		callbacks = new HashMap();
	}
	
	/**
	 * A second call for the same URL replaces the pending relay.
	 */
	public TaskCallback createRelay(String url) {
		DownloadRelay relay = new DownloadRelay(this, url);
		pending.put(url, relay);
		return relay;
	}
	
	/**
	 * A URL keeps a callback only while a relay is pending for it; for any other URL an old entry
	 * is dropped. Registering replaces any earlier callback.
	 */
	public void addCallback(String url, TaskCallback callback) {
		if (pending.containsKey(url)) 
			callbacks.put(url, new WeakReference(callback));
		else 
			callbacks.remove(url);
	}
	
	public boolean isPending(String url) {
		return pending.containsKey(url);
	}
}
