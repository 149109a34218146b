/*
 * Posted by CountdownTask when its loop ends, restoring the resend button through
 * onCountdownFinished.
 */
package com.rallano.kk.pages.login;

class ResendEnableTask implements Runnable{
	final CountdownTask countdown;
	ResendEnableTask(CountdownTask countdown){
		this.countdown=countdown;
	}
	@Override
	public void run() {
		this.countdown.page.onCountdownFinished();
	}
}
