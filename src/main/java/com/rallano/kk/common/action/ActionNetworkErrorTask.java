/*
 * ActionManager.dispatch posts this off the main thread when there is no network. It runs onStart,
 * onError with code 1, then onFinish.
 */
package com.rallano.kk.common.action;

class ActionNetworkErrorTask implements Runnable {

	final ActionManager manager;
	final ActionRequest request;

	ActionNetworkErrorTask(ActionManager manager, ActionRequest request) {
		this.manager = manager;
		this.request = request;
	}
	
	@Override
	public void run() {
		request.onStart();
		request.onError(1, "network is unavailable");
		request.onFinish();
	}
}
