/*
 * Writes the remaining seconds plus a fixed suffix onto the resend button; countdownSeconds is
 * read when the task runs, not when it was posted.
 */
package com.rallano.kk.pages.login;

class CountdownTextUpdater implements Runnable{
	final CountdownTask countdown;
	CountdownTextUpdater(CountdownTask countdown){
		this.countdown=countdown;
	}
	@Override
	public void run() {
		this.countdown.page.mBtnResendVeriCode.setText(this.countdown.page.countdownSeconds + "秒后重发");
	}
}
