/*
 * Uploads one image on a background thread and reports the result into lists shared with the
 * caller. It counts down a shared latch so the caller can wait for a batch of tasks. By default
 * the given Uri is first decoded and re-saved to a new file by BitmapUtils at maxSize. After
 * setImageUri, the path of that preset Uri is uploaded as it is. A null upload result is recorded
 * as a failure under the executed Uri.
 */
package com.rallano.kk.pages.common;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.utils.FileUploader;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class ImageUploadTask extends AsyncTask<Uri, Void, String> {

    /**
     * Counted down once for each execution that received a Uri, whether the upload succeeded or
     * failed.
     */
    private final CountDownLatch latch;
    private List<String> uploadedUrls;
    private List<Uri> failedUris;
    private Context context;
    private Uri imageUri;                   // 用于直接上传已经压缩好的图片
    private boolean compressImage = true;   // 是否需要先压缩再上传图片

    public ImageUploadTask(Context context, CountDownLatch latch, List<String> uploadedUrls, List<Uri> failedUris) {
        this.context = context;
        this.latch = latch;
        this.uploadedUrls = uploadedUrls;
        this.failedUris = failedUris;
    }

    /**
     * This turns compression off; the Uri passed to execute is still the one recorded in
     * failedUris on failure.
     */
    public ImageUploadTask setImageUri(Uri imageUri) {
        this.compressImage = false;
        this.imageUri = imageUri;
        return this;
    }

    protected String uploadImage(Uri... params) {
        String result = null;
        // With no Uri, nothing is uploaded, the latch is not counted down and null is returned.
        if (params != null && params.length != 0) {
            Uri uri = params[0];
            String compressedImage = null;
            if (compressImage) {
                Logger.verbose("compress then upload image: " + uri.getPath());
                File file = BitmapUtils.createImageFile(context);
                compressedImage = BitmapUtils.decodeAndSave(context, uri, file, BitmapUtils.maxSize);
            } else {
                Logger.verbose("upload compressed image: " + imageUri.getPath());
                compressedImage = imageUri.getPath();
            }
            int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
            // If decodeAndSave returned null, the upload is skipped and the Uri lands in
            // failedUris.
            if (compressedImage != null) {
                result = FileUploader.uploadFile(userId, new File(compressedImage), null);
            }
            if (result == null) {
                failedUris.add(uri);
            } else {
                uploadedUrls.add(result);
            }
            // The countdown comes after the list is updated, so a caller returning from await sees
            // this task's entry.
            latch.countDown();
        }
        return result;
    }

	@Override
	protected String doInBackground(Uri... params) {
		return uploadImage(params);
	}
}
