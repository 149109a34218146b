/*
 * Reports a failed logo upload by calling the owning page's failure handler when run.
 */
package com.rallano.kk.pages.guild2;

class LogoUploadRetryTask implements Runnable {
	final LogoUploadTask task;

	LogoUploadRetryTask(LogoUploadTask task) {
		this.task = task;
	}
	@Override
	public void run() {
		task.page.onLogoUploadFailed();
	}
}
