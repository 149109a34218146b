/*
 * Uploads the chosen avatar bitmap and stores the returned URL on the page. It then either asks
 * the server to record that URL or queues the failure handler through TaskRunner.post.
 */
package com.rallano.kk.pages.personal;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.FileUploader;

class AvatarUploadTask implements Runnable {
    final PersonalInfoPage page;
    final Bitmap avatar;

    AvatarUploadTask(PersonalInfoPage page, Bitmap bitmap) {
        this.page = page;
        this.avatar = bitmap;
    }

	@Override
	public void run() {
		page.avatarUrl = FileUploader.uploadImage(page.user.userId,avatar);
		// A null or empty URL is treated as a failed upload.
		if(!TextUtils.isEmpty(page.avatarUrl))
		{
			page.sendAvatarUrl(page.avatarUrl,avatar);
		} else {
			TaskRunner.post(new UploadFailureTask(this));
		}
	}
}
