/*
 * Background step of a logo change: uploads the bitmap for the current user and stores the
 * returned URL on the page. It then either sends the updateGuild request, or, when the URL is null
 * or empty, posts the failure handler through TaskRunner.post.
 */
package com.rallano.kk.pages.guild2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.FileUploader;

class LogoCompressTask implements Runnable {
	final TeamUpdateInfoPage page;
	final Bitmap bitmap;

	LogoCompressTask(TeamUpdateInfoPage page, Bitmap bitmap) {
		super();
		this.page = page;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		int uid = GongHuiApplication.getInstance().getCurrentUser().userId;
		page.logoUrl = FileUploader.uploadImage(uid, bitmap);
		if (!TextUtils.isEmpty(page.logoUrl)) {
			page.updateGuildLogo(page.logoUrl, bitmap);
		} else {
			TaskRunner.post(new LogoUploadFailRunnable(this));
		}
	}
}
