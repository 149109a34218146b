/*
 * Ignores the result data, error code and cancel flag, and starts RecommendPushTask on a new
 * minimum-priority thread, keeping userId for the push request that task sends.
 */
package com.rallano.kk.pages.login;

import com.rallano.kk.lib.callback.ResultCallback2;

import org.json.JSONObject;

class RecommendPushStarter implements ResultCallback2{

	final RegisterBySmsPage owner;

	final int userId;
	RecommendPushStarter(RegisterBySmsPage owner, int userId){
		this.owner = owner;
		this.userId = userId;
	}

	@Override
	public void onResult(Object data, int errorCode, boolean cancel) {
		startPushThread((JSONObject)data, errorCode, cancel);
	}

	public void startPushThread(JSONObject data, int errorCode, boolean cancel){

		Thread notifyHookUpThread = new Thread(new RecommendPushTask(this));

		notifyHookUpThread.setPriority(Thread.MIN_PRIORITY);
		notifyHookUpThread.start();
	}

}
