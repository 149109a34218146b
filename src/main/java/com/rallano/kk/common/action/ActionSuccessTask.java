/*
 * Runs onStart, onSuccess, onFinish; ActionManager's timeout scan posts it for requests that pass
 * their timeout.
 */
package com.rallano.kk.common.action;

class ActionSuccessTask implements Runnable {

	final ActionManager manager;
	final ActionRequest request;

	ActionSuccessTask(ActionManager manager, ActionRequest request) {
		this.manager = manager;
		this.request = request;
	}

	@Override
	public void run() {
		request.onStart();
		request.onSuccess();
		request.onFinish();
	}
}
