/*
 * Uploads a picked avatar bitmap for the current user through FileUploader. A non-empty URL is
 * stored on the page and passed to saveAvatarUrl. An empty result posts AvatarUploadFailNotifier
 * through TaskRunner.post.
 */
package com.rallano.kk.pages.login;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.FileUploader;

class AvatarCompressTask implements Runnable {

	final ProfileEditPage page;
	final Bitmap avatar;

	AvatarCompressTask(ProfileEditPage page, Bitmap bitmap){
		this.page = page;
		this.avatar = bitmap;
	}

	@Override
	public void run() {
		int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
		// The URL is written to the page's own avatarUrl field, and onAvatarSaved later reads that
		// same field when the server confirms.
		page.avatarUrl = FileUploader.uploadImage(userId, avatar);
		if (!TextUtils.isEmpty(page.avatarUrl)) {
			page.saveAvatarUrl(page.avatarUrl, avatar);
		} else {
			Runnable toaster = new AvatarUploadFailNotifier(this);
			TaskRunner.post(toaster);
		}
	}

}
