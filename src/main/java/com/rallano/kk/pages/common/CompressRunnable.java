/*
 * Compresses one picked image on the ImageCompressQueue thread: decodes the original into a new
 * image file bounded by BitmapUtils.maxSize, then posts a CompressDoneRunnable through TaskRunner
 * to record the result.
 */
package com.rallano.kk.pages.common;

import android.net.Uri;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.BitmapUtils;

import java.io.File;

class CompressRunnable implements Runnable {
	final PostPage page;
	final Uri uri;
    CompressRunnable(PostPage page, Uri uri) {
		this.page = page;
		this.uri = uri;
	}

	@Override
    public void run() {
        Logger.verbose("start image compress in task: " + uri.getPath());

        File file = BitmapUtils.createImageFile(page.context);
        String name = BitmapUtils.decodeAndSave(page.context, uri, file, BitmapUtils.maxSize);

        // A null name means nothing was saved; the original then never enters compressedUris and
        // totalSize stays unchanged.
        if (name != null) {
            Uri dst = Uri.fromFile(new File(name));
            Runnable task = new CompressDoneRunnable(this, dst);
            TaskRunner.post(task);
        }
    }
}
