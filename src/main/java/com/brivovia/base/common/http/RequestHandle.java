/*
 * Wraps an AsyncHttpRequest in a weak reference so callers can cancel or poll it without keeping
 * it reachable. Once the reference is cleared, the request counts as both finished and cancelled.
 */
package com.brivovia.base.common.http;

import android.os.Looper;

import java.lang.ref.WeakReference;

public class RequestHandle {
	private final WeakReference<AsyncHttpRequest> request;

	public RequestHandle(AsyncHttpRequest paramAsyncHttpRequest) {
		this.request = new WeakReference<AsyncHttpRequest>(paramAsyncHttpRequest);
	}

	public boolean cancel() {
		final AsyncHttpRequest request = this.request.get();
		boolean result = false;
		if (request != null) {
			boolean isMainLooper = Looper.myLooper() == Looper.getMainLooper();
			// On the main thread the cancel runs on a new thread and true is returned at once, not
			// the request's own cancel result.
			if (isMainLooper) {
				// cancel off the main thread
				new Thread(new Runnable() {
					public void run() {
						request.cancel();
					}
				}).start();
				result = true;
			} else {
				result = request.cancel();
			}
		}
		return result;
	}

	public boolean isFinished() {
		AsyncHttpRequest request = this.request.get();
		return (request == null) || (request.isDone());
	}

	public boolean isCancelled() {
		AsyncHttpRequest request = this.request.get();
		return (request == null) || (request.isCancelled());
	}

	public boolean shouldBeGarbageCollected() {
		boolean shouldBeGC = isCancelled() || isFinished();
		if (shouldBeGC) {
			// Clearing drops the reference, so every later query on this handle treats the request
			// as gone.
			this.request.clear();
		}
		return shouldBeGC;
	}
}
