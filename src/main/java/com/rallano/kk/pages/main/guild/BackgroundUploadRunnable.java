/*
 * Uploads the chosen background bitmap as a thumbnail for the current user and writes the returned
 * URL into header.uploadedImageUrl. A non-empty URL moves on to submitBackground. An empty or null
 * one posts UploadFailureNotifier, so onUploadFailed goes through TaskRunner.post instead of being
 * called directly from run.
 */
package com.rallano.kk.pages.main.guild;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.FileUploader;

class BackgroundUploadRunnable implements Runnable {
    final GuildHeaderView header;
    final Bitmap bitmap;

    BackgroundUploadRunnable(GuildHeaderView header, Bitmap bitmap) {
        this.header = header;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        header.uploadedImageUrl = FileUploader.uploadThumbnail(header.currentUser.userId, bitmap);
        if (!TextUtils.isEmpty(header.uploadedImageUrl)) {
            header.submitBackground(header.uploadedImageUrl, bitmap);
        } else {
            TaskRunner.post(new UploadFailureNotifier(this));
        }
    }
}
