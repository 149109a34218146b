package com.rallano.kk.pages.login;

import com.rallano.kk.lib.callback.ResultCallback2;

/**
 * Game package info of the newly registered user has arrived; like the login flow, this starts
 * the search for the guild that recommended the user.
 */
class RegisterCountdownTimerCallback implements ResultCallback2 {

	final RegisterBySmsPage page;
	final int userId;

	RegisterCountdownTimerCallback(RegisterBySmsPage page, int userId) {
		this.page = page;
		this.userId = userId;
	}

	@Override
	public void onResult(Object result, int code, boolean error) {
		Thread searchThread = new Thread(new GuildSearchTask(new RecommendGuildCallback(null, userId)));
		searchThread.setPriority(Thread.MIN_PRIORITY);
		searchThread.start();
	}
}
