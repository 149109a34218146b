/*
 * Uploads the chosen logo bitmap. When a URL comes back, it asks TeamManagePage to save that URL
 * for the guild; otherwise it hands the failure to LogoUploadRetryTask through TaskRunner.post.
 */
package com.rallano.kk.pages.guild2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.FileUploader;

// 上传图像, 并更新到战队.
class LogoUploadTask implements Runnable {
	final TeamManagePage page;
	final Bitmap bitmap;

	LogoUploadTask(TeamManagePage page, Bitmap bitmap) {
		this.page = page;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		// 上传图像.
		this.page.logoUrl = FileUploader.uploadImage(GongHuiApplication.getInstance().getCurrentUser().userId, this.bitmap);

		// A null URL and an empty URL both count as a failed upload.
		if (!TextUtils.isEmpty(this.page.logoUrl)) {
			this.page.updateGuildLogo(this.page.logoUrl, this.bitmap);
		} else {
			TaskRunner.post(new LogoUploadRetryTask(this));
		}
	}
}
