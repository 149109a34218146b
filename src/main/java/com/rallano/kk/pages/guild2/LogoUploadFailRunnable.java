/*
 * Runs the page's logo-failure handler, which pops a leftover wait page and shows a retry toast.
 */
package com.rallano.kk.pages.guild2;

class LogoUploadFailRunnable implements Runnable {
		final LogoCompressTask task;
		LogoUploadFailRunnable(LogoCompressTask task){
			this.task = task;
		}
		@Override
		public void run() {
			task.page.onLogoUploadFailed();
		}
	}
