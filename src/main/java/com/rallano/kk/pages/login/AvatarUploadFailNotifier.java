/*
 * Posted via TaskRunner.post after an empty upload URL; it runs the page's onAvatarUploadFailed.
 */
package com.rallano.kk.pages.login;

class AvatarUploadFailNotifier implements Runnable {

	final AvatarCompressTask task;

	AvatarUploadFailNotifier(AvatarCompressTask owner){
		this.task = owner;
	}

	@Override
	public void run() {
		task.page.onAvatarUploadFailed();
	}

}
