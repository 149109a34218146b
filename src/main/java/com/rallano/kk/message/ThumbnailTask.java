/*
 * Runs after an uploaded image's URL has been stored as the message content. It writes the local
 * file into the disk cache under that URL through ThumbnailWriter, then caches a version resized
 * to fit 200. It deletes the local file and finally sends the message.
 */
package com.rallano.kk.message;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.util.BitmapUtils;

class ThumbnailTask implements NewMessageListener {
	final UploadTask task;
	final String url;

	ThumbnailTask(UploadTask task, String url) {
		this.task = task;
		this.url = url;
	}

	@Override
	public void onNewMessage() {
		ImageCacheManager.getCache().putToDisk(url, new ThumbnailWriter(this));
		Bitmap original = BitmapFactory.decodeFile(task.file.getAbsolutePath());
		if (null != original) {
			Bitmap scaled = BitmapUtils.resizeToFit(original, 200, true);
			// No thumbnail is cached when resizeToFit returns the same bitmap; otherwise, for
			// example, ".../a.jpg" is cached as ".../a_200.jpg".
			if (scaled != original) {
				String thumbPath = url.replace(".jpg", "_200.jpg");
				ImageCacheManager.getCache().putBitmap(thumbPath, scaled);
			}
		}
		// The file is deleted only after the decode above has read it.
		task.file.delete();
		task.outer.sendToServer(task.outer.buildSendJson(task.session), task.session);
	}
}
