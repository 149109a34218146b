/*
 * Counts down the resend delay for VerifyCodePage on the thread TaskRunner.execute gives it. It
 * posts a label update every second and, if the page still shows at the end, a task that
 * re-enables the resend button.
 */
package com.rallano.kk.pages.login;

import android.os.SystemClock;

import com.rallano.kk.lib.concurrent.TaskRunner;

class CountdownTask implements Runnable {
	final VerifyCodePage page;
	CountdownTask(VerifyCodePage page){
		this.page=page;
	}
	@Override
	public void run() {
		// Locking on the page makes a second countdown wait until the running loop exits.
		synchronized(this.page){
			this.page.countdownSeconds = 60;
			CountdownTextUpdater countdownTextUpdater=new CountdownTextUpdater(this);
			// The pre-decrement turns 60 into 59 before the first tick, so labels run 59 down to
			// 0; the loop also ends once resendPending is cleared or the page hides.
			while(--this.page.countdownSeconds >= 0 && this.page.resendPending)
			{
				if(!this.page.isShowing()) break;
				TaskRunner.post(countdownTextUpdater);
				SystemClock.sleep(1000);
			}
			
			if(this.page.isShowing())
				TaskRunner.post(new ResendEnableTask(this));
		}
	}
}
