/*
 * Delivers a server reply that ActionManager.handleResponse posts with its DATA object. onFinish
 * sits in finally, so it still runs when onResponse throws.
 */
package com.rallano.kk.common.action;

import org.json.JSONObject;

class ActionResponseTask implements Runnable {

	final ActionManager manager;
	final ActionRequest request;
	final JSONObject data;

	ActionResponseTask(ActionManager manager, ActionRequest request,
			JSONObject data) {
		this.manager = manager;
		this.request = request;
		this.data = data;
	}

	@Override
	public void run() {
		request.onStart();
		try {
			request.onResponse(data);
		} finally {
			request.onFinish();
		}
	}
}
