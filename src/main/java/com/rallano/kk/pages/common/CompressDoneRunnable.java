/*
 * Records a finished compression on PostPage: maps the original uri to the compressed file, adds
 * the file's bytes to totalSize and shows the new total in the picker.
 */
package com.rallano.kk.pages.common;

import android.net.Uri;

import com.rallano.kk.lib.log.Logger;

import java.io.File;

class CompressDoneRunnable implements Runnable {
	final CompressRunnable task;
	final Uri uri;
    CompressDoneRunnable(CompressRunnable task, Uri uri) {
		this.task = task;
		this.uri = uri;
	}

	@Override
    public void run() {
        Logger.verbose("end image compress: " + uri.getPath());

        task.page.compressedUris.put(task.uri, uri);

        String newFilePath = uri.getPath();
        File image = new File(newFilePath);
        task.page.totalSize += image.length();
        task.page.updatePickerSize(task.page.totalSize);
    }
}
